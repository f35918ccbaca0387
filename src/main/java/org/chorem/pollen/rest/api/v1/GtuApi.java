/*
 * Serves the terms-of-use versions, read once from the gtu.json resource, and records which
 * version a user has accepted. current is always the last entry. isGtu compares it with the user's
 * gtuVersion, so appending a new version makes every user unvalidated until validateGtuPost or
 * validateGtuPut runs again.
 */
package org.chorem.pollen.rest.api.v1;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;

import org.chorem.pollen.rest.api.Gtu;
import org.chorem.pollen.rest.api.User;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The general terms of use and the user's validation of them. The versions come from gtu.json,
 * oldest first; the last one is the current one.
 */
public class GtuApi {
    /**
     * Loaded once at class initialisation; an unreadable resource makes initialisation itself
     * fail.
     */
    private static final List<Gtu> VERSIONS = load();

    private static List<Gtu> load() {
        try (InputStream in = GtuApi.class.getResourceAsStream("/gtu.json")) {
            // List.of makes the list unmodifiable, so getGtus can hand it out directly.
            return List.of(new ObjectMapper().readValue(in, Gtu[].class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Gtu current() {
        // Needs at least one version: an empty array would make get(-1) throw.
        return VERSIONS.get(VERSIONS.size() - 1);
    }

    public List<Gtu> getGtus() {
        return VERSIONS;
    }

    public Gtu getGtu() {
        return current();
    }

    public boolean isGtu(String authorization) {
        // equals is called on the current version, so a user with no gtuVersion yet gets false.
        return current().version.equals(AuthApi.connectedUser(authorization).gtuVersion);
    }

    public User validateGtuPost(String authorization) {
        User user = AuthApi.connectedUser(authorization);
        // Writes the current version on the user object that connectedUser returns, and returns
        // that object.
        user.gtuVersion = current().version;
        return user;
    }

    public User validateGtuPut(String authorization) {
        return validateGtuPost(authorization);
    }

    public interface quarkusrestinvoker {
        class validateGtuPost_71cf68f608c775f648357e12ad3463a5a5901336 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((GtuApi) r).validateGtuPost((String) a[0]);
            }
        }

        class getGtu_565569a853b1160d901df56d9278b6867791a29b implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((GtuApi) r).getGtu();
            }
        }

        class getGtus_e4f203901d7a22b44ee0161ad3e9417e09434509 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((GtuApi) r).getGtus();
            }
        }

        class isGtu_c51d9a6fef3d548ff598237d8da15cd654185b1c implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((GtuApi) r).isGtu((String) a[0]);
            }
        }

        class validateGtuPut_3b6e1827e211184d9efc88116c53f32971058d56 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((GtuApi) r).validateGtuPut((String) a[0]);
            }
        }
    }
}
