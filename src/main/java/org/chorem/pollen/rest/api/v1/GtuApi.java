package org.chorem.pollen.rest.api.v1;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;

import org.chorem.pollen.rest.api.Gtu;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The general terms of use and the user's validation of them. The versions come from gtu.json,
 * oldest first; the last one is the current one.
 */
public class GtuApi {
    private static final List<Gtu> VERSIONS = load();

    private static List<Gtu> load() {
        try (InputStream in = GtuApi.class.getResourceAsStream("/gtu.json")) {
            return List.of(new ObjectMapper().readValue(in, Gtu[].class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Gtu current() {
        return VERSIONS.get(VERSIONS.size() - 1);
    }
}
