/*
 * Manages a poll's voter lists and their members in the Store, and mails invitations. A list
 * belongs to a poll through its pollId, which of checks before any read or write. Members live
 * both in the Store and in their list's members collection, so removals touch both. add gives each
 * voter member a fresh token with invited and voted set to false. invite then sets invited, and
 * VoteApi sets voted. saveVoters swaps the whole set of lists, and exportFavoriteLists turns lists
 * into favorite lists of copied members.
 */
package org.chorem.pollen.rest.api.v1;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.NotFoundException;

import org.chorem.pollen.rest.api.FavoriteList;
import org.chorem.pollen.rest.api.Mail;
import org.chorem.pollen.rest.api.Member;
import org.chorem.pollen.rest.api.Poll;
import org.chorem.pollen.rest.api.Store;
import org.chorem.pollen.rest.api.VoterList;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * The voter lists of a poll, their members and the invitations sent to them.
 */
public class VoterListApi {
    /** Replaces all voter lists of the poll. */
    public List<VoterList> saveVoters(Poll poll, List<VoterList> lists) {
        // Every name is checked before anything is deleted, so one bad list name leaves the old
        // lists in place.
        lists.forEach(list -> named(list == null ? null : list.name));
        // Each member's email is checked on a throwaway Member, also before the deletion below.
        lists.forEach(list -> list.members.forEach(member -> edit(new Member(), member)));
        // The old lists and their members are removed; the members saved below are new, each with
        // a new token.
        PollApi.voterLists(poll).forEach(list -> deleteVoterList(poll, list));
        return lists.stream().map(list -> {
            // Only name, weight and members are taken from the given list; pollId is always set to
            // this poll.
            VoterList saved = new VoterList();
            saved.name = list.name;
            saved.weight = list.weight;
            saved.pollId = poll.id;
            // Each member is stored as a new voter with its own token.
            list.members.forEach(member -> saved.members.add(add(member, true)));
            return Store.add(saved);
        }).toList();
    }

    public List<VoterList> getVoterLists(Poll poll) {
        return PollApi.voterLists(poll).toList();
    }

    public VoterList getVoterList(Poll poll, VoterList list) {
        return of(poll, list);
    }

    public VoterList editVoterListPost(Poll poll, VoterList list, VoterList edit) {
        // Java evaluates the field owner before the right side, so of checks the list before named
        // checks the new name. A blank name gives 400 with nothing changed.
        of(poll, list).name = named(edit.name);
        // The weight is copied as sent, with no range check.
        list.weight = edit.weight;
        return list;
    }

    public VoterList editVoterListPut(Poll poll, VoterList list, VoterList edit) {
        return editVoterListPost(poll, list, edit);
    }

    public void deleteVoterList(Poll poll, VoterList list) {
        // The members are removed from the Store before the list itself.
        of(poll, list).members.forEach(Store::remove);
        Store.remove(list);
    }

    public Member addMember(Poll poll, VoterList list, Member member) {
        // The caller's member object is not stored; a fresh member with a new token is added and
        // returned.
        Member added = add(member, true);
        of(poll, list).members.add(added);
        return added;
    }

    public Member getMember(Poll poll, VoterList list, Member member) {
        // The member is looked up through own in this list's members, after of has checked the
        // list.
        return PollenUserApi.own(of(poll, list).members, member);
    }

    public List<Member> getMembers(Poll poll, VoterList list) {
        return of(poll, list).members;
    }

    public List<Member> getMembers(Poll poll) {
        // Returns the members of all the poll's lists, as PollApi.members streams them.
        return PollApi.members(poll).toList();
    }

    public Member editMemberPost(Poll poll, VoterList list, Member member, Member edit) {
        // Only name, email and weight change; the token and the invited and voted flags stay as
        // they are.
        return edit(PollenUserApi.own(of(poll, list).members, member), edit);
    }

    public Member editMemberPut(Poll poll, VoterList list, Member member, Member edit) {
        return editMemberPost(poll, list, member, edit);
    }

    public void deleteMember(Poll poll, VoterList list, Member member) {
        // The member is removed from the list first, then from the Store.
        of(poll, list).members.remove(PollenUserApi.own(list.members, member));
        Store.remove(member);
    }

    public Member sendInvitationMember(Poll poll, VoterList list, Member member) {
        // A member already invited gets no mail here; a resend is what reaches members who have
        // not voted.
        invite(poll, Stream.of(getMember(poll, list, member)), false);
        return member;
    }

    public VoterList sendInvitationVoterList(Poll poll, VoterList list) {
        invite(poll, of(poll, list).members.stream(), false);
        return list;
    }

    public Member resendInvitationMember(Poll poll, VoterList list, Member member) {
        invite(poll, Stream.of(getMember(poll, list, member)), true);
        return member;
    }

    public VoterList resendInvitationVoterList(Poll poll, VoterList list) {
        // On a resend the invited flag does not matter: every member who has not voted is mailed
        // again.
        invite(poll, of(poll, list).members.stream(), true);
        return list;
    }

    /** The poll's voter lists as favorite lists, for FavoriteListApi.importFavoriteLists. */
    public List<FavoriteList> exportFavoriteLists(Poll poll) {
        // Each favorite takes the list's id and name; its members are new copies, so later edits
        // to the list's members do not reach the exported objects.
        return PollApi.voterLists(poll).map(list -> {
            FavoriteList favorite = new FavoriteList();
            favorite.id = list.id;
            favorite.name = list.name;
            list.members.forEach(member -> favorite.members.add(copy(member)));
            return favorite;
        }).toList();
    }

    /**
     * Mails the vote link to the members not yet invited, or on a resend to those who have not voted; skips
     * members whose email is not an address.
     */
    private static void invite(Poll poll, Stream<Member> members, boolean resend) {
        // A member is also skipped unless PollApi.isEmail accepts its email.
        members.filter(member -> (resend ? !member.voted : !member.invited) && PollApi.isEmail(member.email)).forEach(member -> {
            // The link carries the member's token, which addVote matches to tie the vote to this
            // member.
            Mail.send(member.email, "Vote on " + poll.title, "You are invited to vote on " + poll.title + ": "
                    + Mail.url() + "/polls/" + poll.id + "/vote?token=" + member.token);
            // The flag is set after each mail, so a later first-time send skips this member.
            member.invited = true;
        });
    }

    /** The list when it belongs to the poll; 404 otherwise. */
    static VoterList of(Poll poll, VoterList list) {
        // A null poll also gives 404, and it is tested before poll.id is read.
        if (poll == null || !poll.id.equals(list.pollId)) {
            throw new NotFoundException("No voter list " + list.id + " in this poll");
        }
        return list;
    }

    static String named(String name) {
        if (PollenUserApi.blank(name)) {
            throw new BadRequestException("A list needs a name");
        }
        return name;
    }

    /** Stores a new member made from the given one; a voter gets an invitation token. */
    static Member add(Member member, boolean voter) {
        // edit copies only name, email and weight, so the given member's id, token and flags are
        // never carried over.
        Member added = edit(new Member(), member);
        if (voter) {
            // A random UUID serves as the member's invitation token.
            added.token = UUID.randomUUID().toString();
            // Both flags start false, so the first send mails the member and the member may vote
            // once.
            added.invited = false;
            added.voted = false;
        }
        // Every call in this class passes voter as true.
        return Store.add(added);
    }

    static Member edit(Member member, Member edit) {
        // A null edit, or one without an email, gives 400; name and weight are taken as sent.
        if (edit == null || PollenUserApi.blank(edit.email)) {
            throw new BadRequestException("A member needs an email");
        }
        member.name = edit.name;
        member.email = edit.email;
        member.weight = edit.weight;
        return member;
    }

    /** The member without its voter state, as a favorite list holds it. */
    static Member copy(Member member) {
        // Built through edit, so a member without an email gives 400 here too; only the id is kept
        // besides name, email and weight.
        Member copy = edit(new Member(), member);
        copy.id = member.id;
        return copy;
    }

    public interface quarkusrestinvoker {
        class saveVoters_28ede3fb594e43244e475195f1a209fd84818349 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // The List cast is unchecked; its elements are then used as VoterList.
                return ((VoterListApi) r).saveVoters((Poll) a[0], (List<VoterList>) a[1]);
            }
        }

        class getVoterLists_9716ffe0ce1ce16555844778cea5c22f55eb8b9b implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).getVoterLists((Poll) a[0]);
            }
        }

        class getVoterList_b240654e2bd518d1f198a30d00f218ad795c30e4 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).getVoterList((Poll) a[0], (VoterList) a[1]);
            }
        }

        class editVoterListPost_f61776353744e1e87ae12fe1dca2764426fd4b63 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).editVoterListPost((Poll) a[0], (VoterList) a[1], (VoterList) a[2]);
            }
        }

        class editVoterListPut_36961cf130ec52569be30da60a74afe4f0167679 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).editVoterListPut((Poll) a[0], (VoterList) a[1], (VoterList) a[2]);
            }
        }

        class deleteVoterList_483bbdd9bafd6cb31568057e1e3dddb5cc7eda56 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((VoterListApi) r).deleteVoterList((Poll) a[0], (VoterList) a[1]);
                return null;
            }
        }

        class addMember_355eb4ac9c34bc4f2ec95efbcaa63964ad277c8e implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).addMember((Poll) a[0], (VoterList) a[1], (Member) a[2]);
            }
        }

        class getMember_26b814d03195c94488ac55aca2bbb9454b6bef2f implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).getMember((Poll) a[0], (VoterList) a[1], (Member) a[2]);
            }
        }

        class getMembers_53a4b14e32b603d6b02059063865b2b1c6a8559e implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).getMembers((Poll) a[0], (VoterList) a[1]);
            }
        }

        class getMembers_4bdb195ffc7353efb6ea2972e472d1c76a1c22c2 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).getMembers((Poll) a[0]);
            }
        }

        class editMemberPost_9e47c13d0295c287baab392269a4e3fa66fdcc6d implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).editMemberPost((Poll) a[0], (VoterList) a[1], (Member) a[2], (Member) a[3]);
            }
        }

        class editMemberPut_77dc50f38e4903d308ca513da601bbd55aa3a895 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).editMemberPut((Poll) a[0], (VoterList) a[1], (Member) a[2], (Member) a[3]);
            }
        }

        class deleteMember_634c514eb1548417557789bbbf696e3c1b554c54 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((VoterListApi) r).deleteMember((Poll) a[0], (VoterList) a[1], (Member) a[2]);
                return null;
            }
        }

        class sendInvitationMember_9e76d5df38fc382681a4d7c5535032e8d74b12ea implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).sendInvitationMember((Poll) a[0], (VoterList) a[1], (Member) a[2]);
            }
        }

        class sendInvitationVoterList_fae1556d2b3b4cb1d606fb1aaeb3952c9bb4ef5f implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).sendInvitationVoterList((Poll) a[0], (VoterList) a[1]);
            }
        }

        class resendInvitationMember_6a2ed30f324f466ab7de7e3445dae888b7074a92 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).resendInvitationMember((Poll) a[0], (VoterList) a[1], (Member) a[2]);
            }
        }

        class resendInvitationVoterList_d4d04eca057fa6a425edb4a998f13010512a9982 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).resendInvitationVoterList((Poll) a[0], (VoterList) a[1]);
            }
        }

        class exportFavoriteLists_8108a57d7947b1eb2f233bebea9994e072ac9933 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoterListApi) r).exportFavoriteLists((Poll) a[0]);
            }
        }
    }
}
