package org.chorem.pollen.rest.api.v2.api;

/**
 * The v2 comment endpoints.
 */
public interface CommentApi {
}
