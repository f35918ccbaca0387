package org.chorem.pollen.rest.api.v2.api;

/**
 * The v2 user endpoints.
 */
public interface UserApi {
}
