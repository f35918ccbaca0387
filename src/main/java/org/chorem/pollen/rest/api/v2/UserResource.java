package org.chorem.pollen.rest.api.v2;

import org.chorem.pollen.rest.api.v2.api.UserApi;

/**
 * The v2 user endpoints, answered by the v1 code.
 */
public class UserResource implements UserApi {
}
