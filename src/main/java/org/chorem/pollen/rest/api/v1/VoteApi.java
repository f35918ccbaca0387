package org.chorem.pollen.rest.api.v1;

/**
 * The votes of a poll.
 */
public class VoteApi {
}
