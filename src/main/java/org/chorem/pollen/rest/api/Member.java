/*
 * Data for one person in a list, read and written by Jackson. Invited and voted are left out of
 * the JSON while null, and token is never read or written.
 */
package org.chorem.pollen.rest.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A person of a voter list or a favorite list. Invited and voted are kept for voter lists only; the
 * invitation token is never returned.
 */
public class Member extends Stored {
    public String name;
    public String email;
    /**
     * Starts at 1 when the JSON gives no weight.
     */
    public double weight = 1;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public Boolean invited;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public Boolean voted;
    @JsonIgnore
    public String token;
}
