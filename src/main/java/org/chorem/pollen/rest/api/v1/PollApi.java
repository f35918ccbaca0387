package org.chorem.pollen.rest.api.v1;

import java.time.Instant;

import jakarta.ws.rs.BadRequestException;

import org.chorem.pollen.rest.api.Choice;
import org.chorem.pollen.rest.api.Poll;
import org.chorem.pollen.rest.api.Store;
import org.chorem.pollen.rest.api.VoteCountingType;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * Polls: create, edit, close, clone, export and follow them.
 */
public class PollApi {
    /** Creates the poll, owned by the connected user when a session token is sent. */
    public Poll createPoll(String authorization, Poll poll) {
        if (poll == null || PollenUserApi.blank(poll.title)
                || VoteCountingType.ALL.stream().noneMatch(type -> type.id == poll.voteCountingType)) {
            throw new BadRequestException("A poll needs a title and a known vote counting type");
        }
        poll.ownerId = authorization == null ? null : AuthApi.connectedUser(authorization).id;
        poll.closed = false;
        poll.created = Instant.now().toString();
        for (Choice choice : poll.choices) {
            Store.add(choice);
        }
        return Store.add(poll);
    }

    public Poll getPoll(Poll poll) {
        return poll;
    }

    public interface quarkusrestinvoker {
        class createPoll_4e33a166502b500e6a70e64c6dede3c69e312a14 implements EndpointInvoker {
            public Object invoke(Object resource, Object[] args) {
                return ((PollApi) resource).createPoll((String) args[0], (Poll) args[1]);
            }
        }

        class getPoll_bbaab3ee5081fffc47d309d406b19985edffd08e implements EndpointInvoker {
            public Object invoke(Object resource, Object[] args) {
                return ((PollApi) resource).getPoll((Poll) args[0]);
            }
        }
    }
}
