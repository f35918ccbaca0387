package org.chorem.pollen.rest.api.v2.api;

/**
 * The v2 auth endpoints.
 */
public interface AuthApi {
}
