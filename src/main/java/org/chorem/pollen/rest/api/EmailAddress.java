/*
 * Public-field holder; JsonIgnore keeps token out of JSON in both directions, so a client can
 * neither see nor set it.
 */
package org.chorem.pollen.rest.api;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * One email address of a user; the token of its validation link is never returned.
 */
public class EmailAddress extends Stored {
    public String email;
    public boolean validated;
    public boolean defaultAddress;
    @JsonIgnore
    public String token;
}
