package org.chorem.pollen.rest.api.v1;

/**
 * Files uploaded to the server, kept in memory.
 */
public class PollenResourceApi {
}
