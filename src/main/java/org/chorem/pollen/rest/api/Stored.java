/*
 * Base of every object the Store keeps; Store.add sets id to a random UUID.
 */
package org.chorem.pollen.rest.api;

/**
 * An object of the store: it has an id that the server makes.
 */
public abstract class Stored {
    public String id;
}
