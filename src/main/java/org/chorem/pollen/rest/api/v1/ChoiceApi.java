package org.chorem.pollen.rest.api.v1;

/**
 * The choices of a poll.
 */
public class ChoiceApi {
}
