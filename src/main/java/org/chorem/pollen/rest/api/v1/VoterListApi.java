package org.chorem.pollen.rest.api.v1;

/**
 * The voter lists of a poll, their members and the invitations sent to them.
 */
public class VoterListApi {
}
