/*
 * Plain data of an uploaded file. Jackson never reads or writes bytes or ownerId, so only name,
 * type and size show.
 */
package org.chorem.pollen.rest.api;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A file uploaded to the server, kept in memory.
 */
public class PollenResource extends Stored {
    public String name;
    public String contentType;
    public int size;
    @JsonIgnore
    public byte[] bytes;
    @JsonIgnore
    public String ownerId;
}
