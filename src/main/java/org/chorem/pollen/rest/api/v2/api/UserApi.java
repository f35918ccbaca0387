/*
 * Declares the v2 user lookups: the user behind an authorization, and a given user. Each invoker
 * casts its receiver and passes a[0].
 */
package org.chorem.pollen.rest.api.v2.api;

import org.chorem.pollen.rest.api.User;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * The v2 user endpoints: the connected user, and a user by id.
 */
public interface UserApi {
    User getConnectedUser(String authorization);

    User getUser(User user);

    interface quarkusrestinvoker {
        class getConnectedUser_12d22b4e4012b93d97fed95e1d67edda6d7dce56 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((UserApi) r).getConnectedUser((String) a[0]);
            }
        }

        class getUser_4bde05e3735ce3b94d55ad52cae6490040da8506 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // a[0] is the User that getUser receives.
                return ((UserApi) r).getUser((User) a[0]);
            }
        }
    }
}
