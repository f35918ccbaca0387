package org.chorem.pollen.rest.api.v2;

import org.chorem.pollen.rest.api.v2.api.CommentApi;

/**
 * The v2 comment endpoints, answered by the v1 code.
 */
public class CommentResource implements CommentApi {
}
