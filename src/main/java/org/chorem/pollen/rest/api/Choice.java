/*
 * Plain data holder with one public name field, plus whatever Stored carries.
 */
package org.chorem.pollen.rest.api;

/**
 * One of the choices of a poll.
 */
public class Choice extends Stored {
    public String name;
}
