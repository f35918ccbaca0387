/*
 * Adds, edits, reads, lists and deletes a poll's votes in the shared Store. Every write first goes
 * through checkVote, which refuses a closed poll and then has VoteCountingApi.check test the
 * values against the poll's rule. An invitation token ties a vote to one member of the poll's
 * voter lists. That member's voted flag allows one vote per member until the vote is deleted.
 * VoteCountingApi counts the votes that the static votes stream yields. Each nested invoker class
 * casts the receiver and the argument array in parameter order and calls one endpoint method.
 */
package org.chorem.pollen.rest.api.v1;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.NotFoundException;

import org.chorem.pollen.rest.api.Member;
import org.chorem.pollen.rest.api.Poll;
import org.chorem.pollen.rest.api.Store;
import org.chorem.pollen.rest.api.Vote;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * The votes of a poll.
 */
public class VoteApi {
    /** Adds the vote; an invitation token links it to that member of the poll's voter lists, once. */
    public Vote addVote(Poll poll, String token, Vote vote) {
        // The vote is checked before anything changes, so a refused vote leaves no member marked
        // as voted.
        checkVote(poll, vote);
        // Any memberId sent by the client is dropped, so only a matching token below can set it.
        vote.memberId = null;
        if (token != null) {
            // Searches the members of all the poll's voter lists; a token that matches none gives
            // 404.
            Member member = PollApi.members(poll).filter(candidate -> token.equals(candidate.token)).findFirst()
                    .orElseThrow(() -> new NotFoundException("Unknown invitation token"));
            // Boolean.TRUE.equals treats a null flag as not voted.
            if (Boolean.TRUE.equals(member.voted)) {
                throw new ClientErrorException("This member has already voted", 409);
            }
            // The flag is set here and reset by deleteVote, so each member holds at most one vote
            // at a time.
            member.voted = true;
            vote.memberId = member.id;
        }
        vote.pollId = poll.id;
        // Stored as ISO-8601 text; votes() parses it back to order the votes oldest first.
        vote.created = Instant.now().toString();
        return Store.add(vote);
    }

    public Vote editVotePost(Poll poll, Vote vote, Vote edited) {
        return editVote(poll, vote, edited);
    }

    public Vote editVotePut(Poll poll, Vote vote, Vote edited) {
        return editVote(poll, vote, edited);
    }

    private Vote editVote(Poll poll, Vote vote, Vote edited) {
        // Called only for its check: it rejects a vote whose pollId is not this poll's.
        getVote(poll, vote);
        checkVote(poll, edited);
        // Only values and voterName change. pollId, memberId and created keep their stored values,
        // so an edited vote keeps its place in the order.
        vote.values = edited.values;
        vote.voterName = edited.voterName;
        return vote;
    }

    public Vote getVote(Poll poll, Vote vote) {
        return PollApi.found(poll.id.equals(vote.pollId), vote);
    }

    public List<Vote> getVotes(Poll poll) {
        return votes(poll).toList();
    }

    /** Deletes the vote; its member, if any, may vote again. */
    public void deleteVote(Poll poll, Vote vote) {
        Store.remove(getVote(poll, vote));
        // A vote without a memberId matches no member, so no flag is reset.
        PollApi.members(poll).filter(member -> member.id.equals(vote.memberId)).forEach(member -> member.voted = false);
    }

    /** The votes of the poll, oldest first. */
    static Stream<Vote> votes(Poll poll) {
        // Filters the whole Store by pollId, then sorts by the parsed creation instant, since
        // created is the only ordering key.
        return Store.all(Vote.class).filter(vote -> poll.id.equals(vote.pollId))
                .sorted(Comparator.comparing(vote -> Instant.parse(vote.created)));
    }

    /** 409 when the poll is closed, 400 when the vote breaks its rule. */
    private static void checkVote(Poll poll, Vote vote) {
        // The closed check comes first, so a closed poll gives 409 even for a vote that also
        // breaks the rule.
        if (poll.closed) {
            throw new ClientErrorException("The poll is closed", 409);
        }
        // A null vote passes null values, which check refuses with 400.
        VoteCountingApi.check(poll, vote == null ? null : vote.values);
    }

    public interface quarkusrestinvoker {
        class addVote_2a7ca5fda38c3818b3ac0f830f37db7a96557e32 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // a holds the endpoint arguments in parameter order: poll, token, vote.
                return ((VoteApi) r).addVote((Poll) a[0], (String) a[1], (Vote) a[2]);
            }
        }

        class editVotePost_35ef6d8d8ce32f29a2b71c9d23b3acbd4208e080 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoteApi) r).editVotePost((Poll) a[0], (Vote) a[1], (Vote) a[2]);
            }
        }

        class editVotePut_916eb3c0549e9c4194a4e6c7cce65306c6e0e4da implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoteApi) r).editVotePut((Poll) a[0], (Vote) a[1], (Vote) a[2]);
            }
        }

        class getVote_9f6ff06d9da53947a8da131d7ab356ece29533a8 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoteApi) r).getVote((Poll) a[0], (Vote) a[1]);
            }
        }

        class getVotes_8bb83ebf87eceaf48b3f950f9a17d5da86000ddb implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoteApi) r).getVotes((Poll) a[0]);
            }
        }

        class deleteVote_2ef17d785b1329977069d120bd2d89163962d589 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((VoteApi) r).deleteVote((Poll) a[0], (Vote) a[1]);
                // deleteVote returns nothing, so the invoker answers null.
                return null;
            }
        }
    }
}
