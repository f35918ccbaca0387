package org.chorem.pollen.rest.api.v1;

/**
 * Sessions: log in and out, lost passwords, address validation mails and login providers.
 */
public class AuthApi {
}
