/*
 * Edits, lists and deletes the choices held in Poll.choices. Every call on one choice first
 * checks, through getChoice, that the poll lists it. Deleting a choice also cleans up the votes
 * and comments that point at it.
 */
package org.chorem.pollen.rest.api.v1;

import java.util.List;

import org.chorem.pollen.rest.api.Choice;
import org.chorem.pollen.rest.api.Comment;
import org.chorem.pollen.rest.api.Poll;
import org.chorem.pollen.rest.api.Store;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * The choices of a poll.
 */
public class ChoiceApi {
    public Choice editChoicePost(Poll poll, Choice choice, Choice edited) {
        // POST and PUT share editChoice.
        return editChoice(poll, choice, edited);
    }

    public Choice editChoicePut(Poll poll, Choice choice, Choice edited) {
        return editChoice(poll, choice, edited);
    }

    private Choice editChoice(Poll poll, Choice choice, Choice edited) {
        // Java evaluates getChoice before checkName, so a choice of another poll is rejected
        // before its new name is checked; only the name changes.
        getChoice(poll, choice).name = PollApi.checkName(edited).name;
        return choice;
    }

    public Choice getChoice(Poll poll, Choice choice) {
        // Passes PollApi.found the result of List.contains, so the equals of Choice decides
        // membership.
        return PollApi.found(poll.choices.contains(choice), choice);
    }

    public List<Choice> getChoices(Poll poll) {
        // Returns the poll's own list, not a copy.
        return poll.choices;
    }

    /** Deletes the choice, its comments and its values in the votes; in a ranked vote the later ranks move up one. */
    public void deleteChoice(Poll poll, Choice choice) {
        poll.choices.remove(getChoice(poll, choice));
        Store.remove(choice);
        VoteApi.votes(poll).forEach(vote -> {
            // remove gives back the deleted choice's value, or null when this vote gave it none.
            Integer rank = vote.values.remove(choice.id);
            // Types above 3 store ranks, so ranks after the removed one move up: {a:1, b:2, c:3}
            // with b deleted becomes {a:1, c:2}.
            if (rank != null && poll.voteCountingType > 3) {
                vote.values.replaceAll((id, value) -> value > rank ? value - 1 : value);
            }
        });
        // CommentApi.remove also drops each comment's reports.
        Store.all(Comment.class).filter(comment -> choice.id.equals(comment.choiceId)).forEach(CommentApi::remove);
    }

    /**
     * Holds one class per endpoint; invoke casts r and the entries of a in the method's parameter
     * order, and returns null for void methods.
     */
    public interface quarkusrestinvoker {
        class editChoicePost_841d1d6553d7751ab97f47d77e5c03bf52700369 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((ChoiceApi) r).editChoicePost((Poll) a[0], (Choice) a[1], (Choice) a[2]);
            }
        }

        class editChoicePut_9539726b62b62a8800f7ddfd8e9b65a64412f8f7 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((ChoiceApi) r).editChoicePut((Poll) a[0], (Choice) a[1], (Choice) a[2]);
            }
        }

        class getChoice_f3620b7e5b65f5b0a51ddb7ee80d1a2725c91829 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((ChoiceApi) r).getChoice((Poll) a[0], (Choice) a[1]);
            }
        }

        class getChoices_2ca3cfea17ff79e70b05c99d734d535552ad7c85 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((ChoiceApi) r).getChoices((Poll) a[0]);
            }
        }

        class deleteChoice_15f4229ca277e1c3e00eb9e90f01a1f3b35c69bc implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((ChoiceApi) r).deleteChoice((Poll) a[0], (Choice) a[1]);
                return null;
            }
        }
    }
}
