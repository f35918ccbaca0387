/*
 * Serves the v2 AuthApi by passing each call to a new v1 AuthApi, so login and logout behave as in
 * v1.
 */
package org.chorem.pollen.rest.api.v2;

import org.chorem.pollen.rest.api.Credentials;
import org.chorem.pollen.rest.api.Session;
import org.chorem.pollen.rest.api.v1.AuthApi;

/**
 * The v2 auth endpoints, answered by the v1 code.
 */
public class AuthResource implements org.chorem.pollen.rest.api.v2.api.AuthApi {
    @Override
    public Session login(Credentials credentials) {
        return new AuthApi().login(credentials);
    }

    @Override
    public void logout(String authorization) {
        new AuthApi().logout(authorization);
    }
}
