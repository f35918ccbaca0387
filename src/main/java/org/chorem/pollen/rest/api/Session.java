/*
 * Plain answer of a login: the new token, and the user it is mapped to in Store.sessions().
 */
package org.chorem.pollen.rest.api;

/**
 * A logged-in session: the token to send as "Authorization: Bearer token", and its user.
 */
public class Session {
    public String token;
    public User user;
}
