/*
 * Declares the v2 login and logout operations. Each nested invoker casts its receiver to AuthApi
 * and passes the credentials or the authorization string from the argument array.
 */
package org.chorem.pollen.rest.api.v2.api;

import org.chorem.pollen.rest.api.Credentials;
import org.chorem.pollen.rest.api.Session;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * The v2 auth endpoints: log in and out.
 */
public interface AuthApi {
    Session login(Credentials credentials);

    void logout(String authorization);

    interface quarkusrestinvoker {
        class login_1c305d9cb5220c1b7d84d23da90fcdd7db5fb418 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((AuthApi) r).login((Credentials) a[0]);
            }
        }

        class logout_0c391b3458f105b07c2de28a8444639f8a249526 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((AuthApi) r).logout((String) a[0]);
                // logout returns nothing, so the invoker answers null.
                return null;
            }
        }
    }
}
