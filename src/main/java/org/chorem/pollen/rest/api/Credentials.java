/*
 * Request body holder with two public strings; it does not extend Stored.
 */
package org.chorem.pollen.rest.api;

/**
 * What a user logs in with: the email address and the password.
 */
public class Credentials {
    public String login;
    public String password;
}
