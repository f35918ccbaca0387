/*
 * Manages comments kept in the Store with a pollId and an optional choiceId. A null choice means a
 * comment on the poll itself, so each plain method just passes null to its Question form. Every
 * call on one comment first goes through getQuestionComment, which answers 404 unless the comment
 * is among those of that poll and choice. Reports on a comment go to ReportApi with the comment's
 * id as target, and removing a comment removes those reports.
 */
package org.chorem.pollen.rest.api.v1;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.NotFoundException;

import org.chorem.pollen.rest.api.Choice;
import org.chorem.pollen.rest.api.Comment;
import org.chorem.pollen.rest.api.Poll;
import org.chorem.pollen.rest.api.Report;
import org.chorem.pollen.rest.api.Store;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * Comments on a poll or on one of its choices, and reports on them.
 */
public class CommentApi {
    public Comment addComment(Poll poll, Comment comment) {
        // A null choice files the comment on the poll.
        return addQuestionComment(poll, null, comment);
    }

    /** Adds a comment on the choice, or on the poll itself when choice is null; so do the methods below. */
    public Comment addQuestionComment(Poll poll, Choice choice, Comment comment) {
        // Checked before any field is set, so a bad body stores nothing.
        check(comment);
        comment.pollId = poll.id;
        // of answers 404 when the choice is not in this poll.
        comment.choiceId = of(poll, choice);
        // ISO-8601 text from Instant.toString, which getQuestionComments parses back to sort.
        comment.created = Instant.now().toString();
        // Store.add gives the comment a new id, replacing any id in the body.
        return Store.add(comment);
    }

    public List<Comment> getComments(Poll poll) {
        return getQuestionComments(poll, null);
    }

    public List<Comment> getQuestionComments(Poll poll, Choice choice) {
        // With a null choice, only comments with a null choiceId match, so comments on choices are
        // never listed with the poll's own.
        String choiceId = of(poll, choice);
        // Oldest first, by parsed time. Text order would be wrong because Instant.toString drops
        // zero fractions: 10:00:00.5Z would sort before 10:00:00Z, since '.' comes before 'Z'.
        return Store.all(Comment.class).filter(comment -> comment.pollId.equals(poll.id) && Objects.equals(comment.choiceId, choiceId))
                .sorted(Comparator.comparing(comment -> Instant.parse(comment.created))).toList();
    }

    public Comment getComment(Poll poll, Comment comment) {
        return getQuestionComment(poll, null, comment);
    }

    public Comment getQuestionComment(Poll poll, Choice choice, Comment comment) {
        // Rebuilds the whole list to test membership, so a comment of another poll or choice
        // answers 404 even though its id exists.
        if (!getQuestionComments(poll, choice).contains(comment)) {
            throw new NotFoundException("Comment " + comment.id + " is not there");
        }
        return comment;
    }

    public Comment editCommentPost(Poll poll, Comment comment, Comment edit) {
        return editQuestionCommentPost(poll, null, comment, edit);
    }

    /**
     * Same as editCommentPost.
     */
    public Comment editCommentPut(Poll poll, Comment comment, Comment edit) {
        return editQuestionCommentPost(poll, null, comment, edit);
    }

    public Comment editQuestionCommentPost(Poll poll, Choice choice, Comment comment, Comment edit) {
        // The new text is checked first, then the comment is found; only text changes, while
        // pollId, choiceId and created stay.
        check(edit);
        getQuestionComment(poll, choice, comment).text = edit.text;
        // Returns the stored comment with its new text, not the edit body.
        return comment;
    }

    public Comment editQuestionCommentPut(Poll poll, Choice choice, Comment comment, Comment edit) {
        // Same as the POST form.
        return editQuestionCommentPost(poll, choice, comment, edit);
    }

    public void deleteComment(Poll poll, Comment comment) {
        deleteQuestionComment(poll, null, comment);
    }

    public void deleteQuestionComment(Poll poll, Choice choice, Comment comment) {
        // Found first, so only a comment of this poll and choice can be removed.
        remove(getQuestionComment(poll, choice, comment));
    }

    /** Removes the comment with its reports. */
    static void remove(Comment comment) {
        Store.remove(comment);
        // Reports aimed at this comment's id go with it; reports on the poll itself stay.
        Store.all(Report.class).filter(report -> comment.id.equals(report.targetId)).forEach(Store::remove);
    }

    public Report addReport(Poll poll, Comment comment, Report report) {
        // Files the report on a comment of the poll itself, through the Question form with a null
        // choice.
        return addQuestionReport(poll, null, comment, report);
    }

    public List<Report> getReports(Poll poll, Comment comment) {
        return getQuestionReports(poll, null, comment);
    }

    public Report saveReport(Poll poll, Comment comment, Report report, Report edit) {
        return saveQuestionReport(poll, null, comment, report, edit);
    }

    public Report addQuestionReport(Poll poll, Choice choice, Comment comment, Report report) {
        // The comment must be found under this poll and choice before ReportApi.add files the
        // report against its id.
        return ReportApi.add(poll.id, getQuestionComment(poll, choice, comment).id, report);
    }

    public List<Report> getQuestionReports(Poll poll, Choice choice, Comment comment) {
        // Lists only the reports on this comment, by poll id and target id.
        return ReportApi.list(poll.id, getQuestionComment(poll, choice, comment).id);
    }

    public Report saveQuestionReport(Poll poll, Choice choice, Comment comment, Report report, Report edit) {
        // The comment must be found first; ReportApi.save then applies the edit to that report.
        return ReportApi.save(poll.id, getQuestionComment(poll, choice, comment).id, report, edit);
    }

    /** The choice's id (null for none), when the choice belongs to the poll; else 404. */
    private static String of(Poll poll, Choice choice) {
        // A choice of another poll answers 404, while a null choice passes and stands for the
        // poll.
        if (choice != null && !poll.choices.contains(choice)) {
            throw new NotFoundException("Choice " + choice.id + " is not in poll " + poll.id);
        }
        return choice == null ? null : choice.id;
    }

    private static void check(Comment comment) {
        // A null body or a blank text, as PollenUserApi.blank judges it, answers 400.
        if (comment == null || PollenUserApi.blank(comment.text)) {
            throw new BadRequestException("A comment needs a text");
        }
    }

    /**
     * Holds one class per endpoint; invoke casts r and the entries of a in the method's parameter
     * order, and returns null for void methods.
     */
    public interface quarkusrestinvoker {
        class addComment_472e09fab1c57b6aa397827c8aa42acd1102d5ce implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((CommentApi) r).addComment((Poll) a[0], (Comment) a[1]);
            }
        }

        class addQuestionComment_44b54d6b0484f982c93ea84e9a294546f2c5d51d implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // a[0] is the poll, a[1] the choice and a[2] the comment body.
                return ((CommentApi) r).addQuestionComment((Poll) a[0], (Choice) a[1], (Comment) a[2]);
            }
        }

        class getComments_2ff1c1305997dd5abc42d3224509985f665520c2 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((CommentApi) r).getComments((Poll) a[0]);
            }
        }

        class getQuestionComments_b8a2cefc9058fe9c1435da3a0cd08b813c9f052a implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((CommentApi) r).getQuestionComments((Poll) a[0], (Choice) a[1]);
            }
        }

        class getComment_12de28c974ce12267b66736726899805cf1c9c7f implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((CommentApi) r).getComment((Poll) a[0], (Comment) a[1]);
            }
        }

        class getQuestionComment_85467f31959be47c080488ce129f2a74608263ea implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((CommentApi) r).getQuestionComment((Poll) a[0], (Choice) a[1], (Comment) a[2]);
            }
        }

        class editCommentPost_53d6982e4f52d16104be9e114f412deb8dee578b implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((CommentApi) r).editCommentPost((Poll) a[0], (Comment) a[1], (Comment) a[2]);
            }
        }

        class editCommentPut_64fc98b9f26398b358086507b77526f07b79c7af implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((CommentApi) r).editCommentPut((Poll) a[0], (Comment) a[1], (Comment) a[2]);
            }
        }

        class editQuestionCommentPost_9786b8855063400682bb1b31b711f078ca49716b implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // Poll, choice, stored comment, then the edit body.
                return ((CommentApi) r).editQuestionCommentPost((Poll) a[0], (Choice) a[1], (Comment) a[2], (Comment) a[3]);
            }
        }

        class editQuestionCommentPut_ff13e050a1ac13dc08723cc8f8173aa0092465ba implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((CommentApi) r).editQuestionCommentPut((Poll) a[0], (Choice) a[1], (Comment) a[2], (Comment) a[3]);
            }
        }

        class deleteComment_b6fb47ee660ea419cb8f24b657997cce19c0ef15 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((CommentApi) r).deleteComment((Poll) a[0], (Comment) a[1]);
                // deleteComment has no result, so null is returned.
                return null;
            }
        }

        class deleteQuestionComment_568473980a1252bcd9af882ea123899bc41db733 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((CommentApi) r).deleteQuestionComment((Poll) a[0], (Choice) a[1], (Comment) a[2]);
                return null;
            }
        }

        class addReport_985a8b6bab3343454fa2659e76c04547babd45f8 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((CommentApi) r).addReport((Poll) a[0], (Comment) a[1], (Report) a[2]);
            }
        }

        class getReports_003e8ea81a3d5e31b8f164996d891d52a7a1fc01 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((CommentApi) r).getReports((Poll) a[0], (Comment) a[1]);
            }
        }

        class saveReport_baa0cfc50eec29bc69937fafec8b4eacf9dc5df7 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // a[2] is the stored report and a[3] the edit body.
                return ((CommentApi) r).saveReport((Poll) a[0], (Comment) a[1], (Report) a[2], (Report) a[3]);
            }
        }

        class addQuestionReport_4821c684c9a0cce13b04d1b3d13d1e242475edff implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((CommentApi) r).addQuestionReport((Poll) a[0], (Choice) a[1], (Comment) a[2], (Report) a[3]);
            }
        }

        class getQuestionReports_d8b84cddf08444f9be12cce5d5d861da47fcf35c implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((CommentApi) r).getQuestionReports((Poll) a[0], (Choice) a[1], (Comment) a[2]);
            }
        }

        class saveQuestionReport_8189a1a7f9ea7e302dda01f8ca1230257180bb32 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // Five arguments in order: poll, choice, comment, report, edit.
                return ((CommentApi) r).saveQuestionReport((Poll) a[0], (Choice) a[1], (Comment) a[2], (Report) a[3], (Report) a[4]);
            }
        }
    }
}
