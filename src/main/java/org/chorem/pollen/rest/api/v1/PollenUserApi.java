package org.chorem.pollen.rest.api.v1;

/**
 * Users, their addresses, credentials and avatars.
 */
public class PollenUserApi {
}
