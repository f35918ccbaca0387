package org.chorem.pollen.rest.api.v1;

/**
 * Comments on a poll or on one of its choices, and reports on them.
 */
public class CommentApi {
}
