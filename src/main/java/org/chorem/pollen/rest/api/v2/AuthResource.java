package org.chorem.pollen.rest.api.v2;

import org.chorem.pollen.rest.api.v2.api.AuthApi;

/**
 * The v2 auth endpoints, answered by the v1 code.
 */
public class AuthResource implements AuthApi {
}
