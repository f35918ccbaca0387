/*
 * Declares the v2 comment operations on a poll: create, list, delete and update. Each nested
 * invoker casts its receiver to CommentApi and reads the arguments from the array in the order the
 * methods declare them.
 */
package org.chorem.pollen.rest.api.v2.api;

import java.util.List;

import org.chorem.pollen.rest.api.Comment;
import org.chorem.pollen.rest.api.Poll;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * The v2 comment endpoints.
 */
public interface CommentApi {
    Comment createPollComment(Poll poll, Comment comment);

    List<Comment> getPollComments(Poll poll);

    void deletePollComment(Poll poll, Comment comment);

    /**
     * comment is the stored comment, and edit carries the new content.
     */
    Comment updatePollComment(Poll poll, Comment comment, Comment edit);

    interface quarkusrestinvoker {
        class createPollComment_f302fe7ad38a87e1739521f0728c0b9831860ec1 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // a[0] is the poll and a[1] the comment, following the declared parameters.
                return ((CommentApi) r).createPollComment((Poll) a[0], (Comment) a[1]);
            }
        }

        class getPollComments_90c6ad6af67d1aa90f72e059cfb82c7016a3b4dc implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((CommentApi) r).getPollComments((Poll) a[0]);
            }
        }

        class deletePollComment_44908694232f27ce6d9e58477d9028c8bd5fd714 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((CommentApi) r).deletePollComment((Poll) a[0], (Comment) a[1]);
                // deletePollComment returns nothing, so the invoker answers null.
                return null;
            }
        }

        class updatePollComment_32934c4ed43bf69389129d74c12b43c3ee00145e implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // a[1] is the stored comment and a[2] the edit.
                return ((CommentApi) r).updatePollComment((Poll) a[0], (Comment) a[1], (Comment) a[2]);
            }
        }
    }
}
