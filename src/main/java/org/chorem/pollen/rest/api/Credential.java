/*
 * Public-field holder linking a provider id to the account's id at that provider.
 */
package org.chorem.pollen.rest.api;

/**
 * A user's account at a login provider.
 */
public class Credential extends Stored {
    public String providerId;
    public String externalId;
}
