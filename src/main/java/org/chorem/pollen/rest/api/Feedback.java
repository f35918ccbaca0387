/*
 * Two public strings with no id, since it does not extend Stored.
 */
package org.chorem.pollen.rest.api;

/**
 * A message a user sends to the people who run the service.
 */
public class Feedback {
    public String email;
    public String message;
}
