package org.chorem.pollen.rest.api.v1;

/**
 * Polls: create, edit, close, clone, export and follow them.
 */
public class PollApi {
}
