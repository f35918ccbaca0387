package org.chorem.pollen.rest.api.v2.api;

/**
 * The v2 poll endpoints.
 */
public interface PollApi {
}
