/*
 * Serves the v2 comment endpoints by passing each call to a new v1 CommentApi; only the method
 * names differ.
 */
package org.chorem.pollen.rest.api.v2;

import java.util.List;

import org.chorem.pollen.rest.api.Comment;
import org.chorem.pollen.rest.api.Poll;
import org.chorem.pollen.rest.api.v1.CommentApi;

/**
 * The v2 comment endpoints, answered by the v1 code.
 */
public class CommentResource implements org.chorem.pollen.rest.api.v2.api.CommentApi {
    @Override
    public Comment createPollComment(Poll poll, Comment comment) {
        return new CommentApi().addComment(poll, comment);
    }

    @Override
    public List<Comment> getPollComments(Poll poll) {
        return new CommentApi().getComments(poll);
    }

    @Override
    public void deletePollComment(Poll poll, Comment comment) {
        new CommentApi().deleteComment(poll, comment);
    }

    @Override
    public Comment updatePollComment(Poll poll, Comment comment, Comment edit) {
        // An update uses the v1 PUT edit, as the v2 interface has a single update method.
        return new CommentApi().editCommentPut(poll, comment, edit);
    }
}
