/*
 * Public-field data holder; WRITE_ONLY lets JSON set clientSecret but leaves it out of responses,
 * and active defaults to true when not given.
 */
package org.chorem.pollen.rest.api;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An OAuth2 sign-in service users may log in with; its client secret is never returned.
 */
public class LoginProvider extends Stored {
    public String name;
    public String authorizationUrl;
    public String tokenUrl;
    public String userInfoUrl;
    public String clientId;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    public String clientSecret;
    public boolean active = true;
}
