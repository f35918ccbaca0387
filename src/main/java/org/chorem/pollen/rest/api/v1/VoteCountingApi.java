package org.chorem.pollen.rest.api.v1;

/**
 * The results of a poll's votes, counted by the poll's vote counting type.
 */
public class VoteCountingApi {
}
