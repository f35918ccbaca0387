/*
 * Handles polls kept in Store. Creation and editing check the title, the vote counting type and
 * choice names, and deletion removes everything tied to the poll's id. Export turns the votes from
 * VoteApi.votes into CSV rows, and the feed merges votes and comments into one Atom document
 * sorted by time. The package-visible helpers (checkName, isEmail, voterLists, members, found) are
 * shared with the other resources, and the nested invoker classes map argument arrays onto the
 * methods by position.
 */
package org.chorem.pollen.rest.api.v1;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.NotFoundException;

import org.chorem.pollen.rest.api.Choice;
import org.chorem.pollen.rest.api.Comment;
import org.chorem.pollen.rest.api.Member;
import org.chorem.pollen.rest.api.Poll;
import org.chorem.pollen.rest.api.Report;
import org.chorem.pollen.rest.api.Store;
import org.chorem.pollen.rest.api.Vote;
import org.chorem.pollen.rest.api.VoteCountingType;
import org.chorem.pollen.rest.api.VoterList;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * Polls: create, edit, close, clone, export and follow them.
 */
public class PollApi {
    /** Creates the poll, owned by the connected user when a session token is sent. */
    public Poll createPoll(String authorization, Poll poll) {
        // Every check runs before anything is stored, so a bad choice leaves neither the poll nor
        // any choice in Store.
        check(poll);
        poll.choices.forEach(PollApi::checkName);
        // No authorization gives an anonymous poll with a null owner; a value that is sent must
        // resolve to a connected user.
        poll.ownerId = authorization == null ? null : AuthApi.connectedUser(authorization).id;
        poll.closed = false;
        // ISO-8601 instant text, which getFeedForPoll parses back with Instant.parse.
        poll.created = Instant.now().toString();
        // Choices go into Store before the poll that lists them.
        for (Choice choice : poll.choices) {
            Store.add(choice);
        }
        return Store.add(poll);
    }

    /** 400 unless the poll has a title and a known vote counting type. */
    private static void check(Poll poll) {
        // Null is tested first, so the later tests never see a null poll. The type must equal the
        // id of one entry of VoteCountingType.ALL.
        if (poll == null || PollenUserApi.blank(poll.title)
                || VoteCountingType.ALL.stream().noneMatch(type -> type.id == poll.voteCountingType)) {
            throw new BadRequestException("A poll needs a title and a known vote counting type");
        }
    }

    public Poll editPollPost(Poll poll, Poll edited) {
        return editPoll(poll, edited);
    }

    public Poll editPollPut(Poll poll, Poll edited) {
        return editPoll(poll, edited);
    }

    private Poll editPoll(Poll poll, Poll edited) {
        check(edited);
        // A new counting type re-checks every existing vote before any field changes, and an
        // exception leaves the poll as it was. edited.choices is set to the stored choices so the
        // check runs against the poll's real choices, not whatever the request sent.
        if (edited.voteCountingType != poll.voteCountingType) {
            edited.choices = poll.choices;
            VoteApi.votes(poll).forEach(vote -> VoteCountingApi.check(edited, vote.values));
        }
        // Only title, description and type are copied; choices, owner and closed state stay.
        poll.title = edited.title;
        poll.description = edited.description;
        poll.voteCountingType = edited.voteCountingType;
        return poll;
    }

    public Poll getPoll(Poll poll) {
        return poll;
    }

    public List<Poll> getPolls(String authorization) {
        String userId = AuthApi.connectedUser(authorization).id;
        // Anonymous polls, whose ownerId is null, never match.
        return Store.all(Poll.class).filter(poll -> userId.equals(poll.ownerId)).toList();
    }

    /** Deletes the poll with its choices, votes, voter lists and their members, comments and reports. */
    public void deletePoll(Poll poll) {
        // Voter lists go first, through VoterListApi.deleteVoterList, so their members are removed
        // the way that resource removes them. Then the poll, its choices, votes, comments and
        // reports are flattened into one stream and removed.
        voterLists(poll).forEach(list -> new VoterListApi().deleteVoterList(poll, list));
        Stream.of(Stream.of(poll), poll.choices.stream(), VoteApi.votes(poll),
                Store.all(Comment.class).filter(comment -> poll.id.equals(comment.pollId)),
                Store.all(Report.class).filter(report -> poll.id.equals(report.pollId)))
                .flatMap(objects -> objects).forEach(Store::remove);
    }

    public Poll assignPoll(String authorization, Poll poll) {
        // Replaces any previous owner, including none for an anonymous poll.
        poll.ownerId = AuthApi.connectedUser(authorization).id;
        return poll;
    }

    public Poll closePoll(Poll poll) {
        // Only the flag changes; votes and choices are kept, so reopenPoll restores the poll as it
        // was.
        poll.closed = true;
        return poll;
    }

    public Poll reopenPoll(Poll poll) {
        poll.closed = false;
        return poll;
    }

    /** A new open poll, with the same title, description, type, owner and choice names, and no votes. */
    public Poll clonePoll(Poll poll) {
        Poll clone = new Poll();
        clone.title = poll.title;
        clone.description = poll.description;
        clone.voteCountingType = poll.voteCountingType;
        for (Choice choice : poll.choices) {
            // New Choice objects carrying only the name, so the clone gets choices of its own.
            Choice copy = new Choice();
            copy.name = choice.name;
            clone.choices.add(copy);
        }
        // createPoll with no authorization stores the clone ownerless and open with a fresh
        // created time; the original's owner is then copied onto it.
        createPoll(null, clone).ownerId = poll.ownerId;
        return clone;
    }

    public Choice addChoice(Poll poll, Choice choice) {
        // The name is checked before the choice is stored and appended.
        poll.choices.add(Store.add(checkName(choice)));
        return choice;
    }

    /** 400 unless the choice has a name. */
    static Choice checkName(Choice choice) {
        if (choice == null || PollenUserApi.blank(choice.name)) {
            throw new BadRequestException("A choice needs a name");
        }
        return choice;
    }

    /** CSV: a header `voter,<choice names>`, then one row a vote. */
    public String exportPoll(Poll poll) {
        // Header row first, then one row per vote in the order VoteApi.votes gives them.
        return csv(Stream.concat(Stream.of("voter"), poll.choices.stream().map(choice -> choice.name)))
                + VoteApi.votes(poll).map(vote -> csv(poll, vote)).collect(Collectors.joining());
    }

    private static String csv(Poll poll, Vote vote) {
        // The voter name comes first, then cells in the poll's current choice order; a choice with
        // no value in the vote gives an empty cell.
        return csv(Stream.concat(Stream.of(vote.voterName),
                poll.choices.stream().map(choice -> Objects.toString(vote.values.get(choice.id), ""))));
    }

    private static String csv(Stream<String> cells) {
        // A cell is quoted only when it holds a comma, quote or line break, with inner quotes
        // doubled, and null gives an empty cell. Example: Doe, "A" becomes "Doe, ""A""". Every
        // row, the header included, ends in a newline.
        return cells.map(cell -> cell == null ? "" : cell.matches("[^,\"\r\n]*") ? cell : '"' + cell.replace("\"", "\"\"") + '"')
                .collect(Collectors.joining(",", "", "\n"));
    }

    /** An Atom feed with one entry a vote or comment of the poll, newest first. */
    public String getFeedForPoll(Poll poll) {
        // Each entry holds id, created, title and content; a vote's content is its CSV row.
        List<String[]> entries = Stream.concat(
                VoteApi.votes(poll).map(vote -> new String[] { vote.id, vote.created, "Vote by " + vote.voterName, csv(poll, vote) }),
                Store.all(Comment.class).filter(comment -> poll.id.equals(comment.pollId))
                        .map(comment -> new String[] { comment.id, comment.created, "Comment by " + comment.authorName, comment.text }))
                .sorted(Comparator.comparing((String[] entry) -> Instant.parse(entry[1])).reversed()).toList();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed xmlns=\"http://www.w3.org/2005/Atom\">")
                .append(element("id", "urn:pollen:" + poll.id)).append(element("title", poll.title))
                .append(element("updated", entries.isEmpty() ? poll.created : entries.get(0)[1]));
        for (String[] entry : entries) {
            xml.append("<entry>").append(element("id", "urn:pollen:" + entry[0])).append(element("title", entry[2]))
                    .append(element("updated", entry[1])).append(element("content", entry[3])).append("</entry>");
        }
        return xml.append("</feed>").toString();
    }

    private static String element(String name, String text) {
        // & is replaced first so the entities made for < and > aren't escaped again; null becomes
        // empty text.
        String escaped = Objects.toString(text, "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }

    /** The member emails of the poll's voter lists that are not addresses. */
    public List<String> getInvalidEmails(Poll poll) {
        // Members with no email are left out, and duplicates are kept.
        return members(poll).map(member -> member.email)
                .filter(email -> email != null && !isEmail(email)).toList();
    }

    static boolean isEmail(String email) {
        // Needs one or more characters that are neither @ nor whitespace, an @, then a part with
        // at least one dot, so name@host without a dot fails.
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static Stream<VoterList> voterLists(Poll poll) {
        // Scans every stored voter list and keeps those whose pollId equals the poll's id.
        return Store.all(VoterList.class).filter(list -> poll.id.equals(list.pollId));
    }

    /** The members of the poll's voter lists. */
    static Stream<Member> members(Poll poll) {
        return voterLists(poll).flatMap(list -> list.members.stream());
    }

    /** The object, or 404 when it does not belong to the poll of the path. */
    static <T> T found(boolean belongs, T object) {
        // Callers pass their own membership test; false becomes 404, so objects of another poll
        // look absent.
        if (!belongs) {
            throw new NotFoundException("Not found in this poll");
        }
        return object;
    }

    /**
     * Each nested class casts the slots of the argument array to one method's parameter types;
     * deletePoll's invoker answers null since that method returns nothing.
     */
    public interface quarkusrestinvoker {
        class createPoll_4e33a166502b500e6a70e64c6dede3c69e312a14 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollApi) r).createPoll((String) a[0], (Poll) a[1]);
            }
        }

        class getPoll_bbaab3ee5081fffc47d309d406b19985edffd08e implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollApi) r).getPoll((Poll) a[0]);
            }
        }

        class addChoice_550bf46fb827295a9556d919e79c663962384e8e implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollApi) r).addChoice((Poll) a[0], (Choice) a[1]);
            }
        }

        class clonePoll_965d8f134db6665674548cad7b31e2cf059dfc0f implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollApi) r).clonePoll((Poll) a[0]);
            }
        }

        class editPollPost_e0be24bb48d56d36bd82c8db52506a54a962be6a implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollApi) r).editPollPost((Poll) a[0], (Poll) a[1]);
            }
        }

        class editPollPut_6d9f6e8bae628a2319a3a81bd38edb77eccf7bf0 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollApi) r).editPollPut((Poll) a[0], (Poll) a[1]);
            }
        }

        class exportPoll_568d1680cf53c9a02a3777436a18c07b1309887c implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollApi) r).exportPoll((Poll) a[0]);
            }
        }

        class getFeedForPoll_4dc6159278dfc9dfb6bd80a37b9d005e268a567b implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollApi) r).getFeedForPoll((Poll) a[0]);
            }
        }

        class getInvalidEmails_c0fbd3fca72a4a9d921b8f62b6f4152098999320 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollApi) r).getInvalidEmails((Poll) a[0]);
            }
        }

        class getPolls_c286f1903c6fc791182be6d5d2c5b319e39a07d0 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollApi) r).getPolls((String) a[0]);
            }
        }

        class deletePoll_0bbce6d0678b1df84645399d503de06400d6758d implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((PollApi) r).deletePoll((Poll) a[0]);
                return null;
            }
        }

        class assignPoll_18000a06e92ecbba3e00d5324f96ac46f60529ec implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollApi) r).assignPoll((String) a[0], (Poll) a[1]);
            }
        }

        class closePoll_2aaffc778dec6f2a9a0dfe65737b32d36ddf51de implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollApi) r).closePoll((Poll) a[0]);
            }
        }

        class reopenPoll_9da514eb382cb22965f942acc91f45fc5a8f3853 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollApi) r).reopenPoll((Poll) a[0]);
            }
        }
    }
}
