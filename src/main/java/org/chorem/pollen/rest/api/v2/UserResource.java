/*
 * Serves the v2 user endpoints by passing each call to a new v1 PollenUserApi, which returns the
 * connected user or a given user.
 */
package org.chorem.pollen.rest.api.v2;

import org.chorem.pollen.rest.api.User;
import org.chorem.pollen.rest.api.v1.PollenUserApi;
import org.chorem.pollen.rest.api.v2.api.UserApi;

/**
 * The v2 user endpoints, answered by the v1 code.
 */
public class UserResource implements UserApi {
    @Override
    public User getConnectedUser(String authorization) {
        return new PollenUserApi().getConnectedUser(authorization);
    }

    @Override
    public User getUser(User user) {
        return new PollenUserApi().getUser(user);
    }
}
