/*
 * Serves a connected user's favorite lists. Each method gets the user from the authorization value
 * through AuthApi.connectedUser, and reaches lists only through own or getFavoriteList, which
 * answer 404 for a list owned by someone else. Lists live in Store. Members pass through
 * VoterListApi.add and VoterListApi.edit, and children are Child entries holding another list's id
 * and a weight. Imports from CSV, LDAP, a poll's voter list or a batch of lists all end in
 * addMembers, and the nested invoker classes map a positional argument array onto each public
 * method.
 */
package org.chorem.pollen.rest.api.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.chorem.pollen.rest.api.FavoriteList;
import org.chorem.pollen.rest.api.FavoriteList.Child;
import org.chorem.pollen.rest.api.Member;
import org.chorem.pollen.rest.api.Poll;
import org.chorem.pollen.rest.api.Store;
import org.chorem.pollen.rest.api.User;
import org.chorem.pollen.rest.api.VoterList;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * The connected user's own lists of people, their members and child lists.
 */
public class FavoriteListApi {
    /** Where and what to search in an LDAP directory. */
    public static class Ldap {
        /**
         * Provider URL given to JNDI as Context.PROVIDER_URL; null answers 400 before any
         * connection.
         */
        public String url;
        /**
         * Search base. The search covers the whole subtree below it, and null answers 400.
         */
        public String baseDn;
        /**
         * By default only entries that have a mail attribute match; entries without mail would be
         * skipped during the import anyway.
         */
        public String filter = "(mail=*)";
    }

    /**
     * Runs the single list through importFavoriteLists, so one create gets the same checks as a
     * batch (name, members, owned child lists), and returns the only list created.
     */
    public FavoriteList createFavoriteList(String authorization, FavoriteList list) {
        return importFavoriteLists(authorization, List.of(list)).get(0);
    }

    /**
     * Scans every stored list and keeps those whose ownerId equals the connected user's id; a user
     * with none gets an empty list.
     */
    public List<FavoriteList> getFavoriteLists(String authorization) {
        String userId = AuthApi.connectedUser(authorization).id;
        return Store.all(FavoriteList.class).filter(list -> userId.equals(list.ownerId)).toList();
    }

    public FavoriteList getFavoriteList(String authorization, FavoriteList list) {
        // Only the id of the argument is used: the stored list with that id is returned when the
        // connected user owns it.
        return own(AuthApi.connectedUser(authorization), list.id);
    }

    public FavoriteList editFavoriteListPost(String authorization, FavoriteList list, FavoriteList edit) {
        // The new name is checked by VoterListApi.named and written on the stored list that
        // getFavoriteList returns; members and children are left unchanged.
        getFavoriteList(authorization, list).name = VoterListApi.named(edit.name);
        return list;
    }

    public FavoriteList editFavoriteListPut(String authorization, FavoriteList list, FavoriteList edit) {
        // PUT behaves exactly as POST.
        return editFavoriteListPost(authorization, list, edit);
    }

    public void deleteFavoriteList(String authorization, FavoriteList list) {
        // The ownership check inside getFavoriteList runs before anything is removed, so another
        // user's list answers 404 with nothing deleted; the members go first, then the list.
        getFavoriteList(authorization, list).members.forEach(Store::remove);
        Store.remove(list);
        // Every Child pointing at the deleted id is dropped from every stored list, so no parent
        // keeps a reference to a list that is gone.
        Store.all(FavoriteList.class).forEach(parent -> parent.children.removeIf(child -> child.id.equals(list.id)));
    }

    public Member addMember(String authorization, FavoriteList list, Member member) {
        // VoterListApi.add handles the member before it is appended to the owned list's members.
        Member added = VoterListApi.add(member, false);
        getFavoriteList(authorization, list).members.add(added);
        return added;
    }

    public List<Member> getMembers(String authorization, FavoriteList list) {
        // The stored list's own members list is returned directly, not a new list.
        return getFavoriteList(authorization, list).members;
    }

    public Member getMember(String authorization, FavoriteList list, Member member) {
        // PollenUserApi.own resolves the member among this list's members only, so a member of
        // another list isn't reached through this one.
        return PollenUserApi.own(getMembers(authorization, list), member);
    }

    public Member editMemberPost(String authorization, FavoriteList list, Member member, Member edit) {
        // Edits apply only to a member found in the owned list, through VoterListApi.edit.
        return VoterListApi.edit(getMember(authorization, list, member), edit);
    }

    public Member editMemberPut(String authorization, FavoriteList list, Member member, Member edit) {
        return editMemberPost(authorization, list, member, edit);
    }

    public void removeMember(String authorization, FavoriteList list, Member member) {
        // getMember runs first, so the member must be in a list the user owns before it leaves the
        // list and Store.
        list.members.remove(getMember(authorization, list, member));
        Store.remove(member);
    }

    public Child addChildList(String authorization, FavoriteList list, Child child) {
        // The child must name a list the user owns too; own answers 404 otherwise, before the
        // parent is changed. Repeats and loops are accepted, and getAllChildren visits each list
        // once whatever the shape.
        own(AuthApi.connectedUser(authorization), child.id);
        getFavoriteList(authorization, list).children.add(child);
        return child;
    }

    public List<Child> getChildrenLists(String authorization, FavoriteList list) {
        // The live children list of the owned list.
        return getFavoriteList(authorization, list).children;
    }

    public Child getChildList(String authorization, FavoriteList list, String childId) {
        // Searches direct children only, by the id of the list they point to; the first match
        // wins, and 404 when none does.
        return getChildrenLists(authorization, list).stream().filter(child -> child.id.equals(childId)).findFirst()
                .orElseThrow(() -> new NotFoundException("No child " + childId));
    }

    public Child editChildListPost(String authorization, FavoriteList list, String childId, Child edit) {
        Child child = getChildList(authorization, list, childId);
        // Only the weight is copied; the id, which names the child list, stays as it was.
        child.weight = edit.weight;
        return child;
    }

    public Child editChildListPut(String authorization, FavoriteList list, String childId, Child edit) {
        return editChildListPost(authorization, list, childId, edit);
    }

    public void removeChildList(String authorization, FavoriteList list, String childId) {
        // The lookup comes first, so an unknown child id answers 404 instead of quietly removing
        // nothing.
        list.children.remove(getChildList(authorization, list, childId));
    }

    /** Every list below this one, each once, even when lists form a loop. */
    public List<FavoriteList> getAllChildren(String authorization, FavoriteList list) {
        // Insertion-ordered, and add returning false marks a list already reached, which is what
        // stops loops.
        Set<FavoriteList> below = new LinkedHashSet<>();
        // Queue of lists whose children are still to be read, seeded with the owned starting list.
        List<FavoriteList> next = new ArrayList<>(List.of(getFavoriteList(authorization, list)));
        while (!next.isEmpty()) {
            // remove(0) takes the oldest queued list, so lists come out breadth first. Example: A
            // has children B and C, and C has child B; B and C are added from A, and C's B is
            // refused by below.add, giving B, C.
            for (Child child : next.remove(0).children) {
                FavoriteList found = Store.find(FavoriteList.class, child.id);
                // found != list keeps the starting list out of the result when a loop leads back
                // to it.
                if (found != list && below.add(found)) {
                    next.add(found);
                }
            }
        }
        // Unmodifiable copy in first-reached order.
        return List.copyOf(below);
    }

    /** Adds a member for each CSV line `name,email[,weight]`; a bad line answers 400 and adds nothing. */
    public FavoriteList importFavoriteListMembersFromCsv(String authorization, FavoriteList list, String csv) {
        // Called only for its ownership check, so another user's list answers 404 before the body
        // is read.
        getFavoriteList(authorization, list);
        List<Member> members = new ArrayList<>();
        // A null body gives no lines, and the list comes back with nothing added; both LF and CRLF
        // endings split lines.
        String[] lines = csv == null ? new String[0] : csv.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            // Splits on commas followed by an even number of double quotes up to the end of the
            // line, that is, commas outside quoted cells. Example: "Doe, Ann",mail,2 gives three
            // fields. Limit -1 keeps trailing empty fields, so Ann, gives two fields with an empty
            // email.
            String[] fields = lines[i].split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
            // Blank lines are skipped but still counted, so the line numbers in errors match the
            // input.
            if (lines[i].isBlank()) {
                continue;
            }
            try {
                // Two or three fields only; any other count takes the same 400 path as a parse
                // failure.
                if (fields.length < 2 || fields.length > 3) {
                    throw new IllegalArgumentException();
                }
                // The weight is 1 when the third field is absent. A bad number, or the
                // BadRequestException that member throws, is a RuntimeException and is caught
                // below.
                members.add(member(cell(fields[0]), cell(fields[1]), fields.length == 3 ? Double.parseDouble(fields[2]) : 1));
            } catch (RuntimeException e) {
                String message = "Line " + (i + 1) + " is not name,email[,weight]: " + lines[i];
                // The first bad line stops the import before addMembers, so no member from this
                // body is added.
                throw new BadRequestException(Response.status(400).type(MediaType.TEXT_PLAIN).entity(message).build());
            }
        }
        // Members are stored and appended only after every line has parsed.
        return addMembers(list, members);
    }

    /** Adds a member from the cn and mail of each entry the LDAP search finds. */
    public FavoriteList importFavoriteListMembersFromLdap(String authorization, FavoriteList list, Ldap ldap) {
        // Ownership is checked before any directory connection is made.
        getFavoriteList(authorization, list);
        if (ldap == null || ldap.url == null || ldap.baseDn == null) {
            throw new BadRequestException("LDAP import needs url and baseDn");
        }
        List<Member> members = new ArrayList<>();
        try {
            // The JNDI LDAP provider is named explicitly through INITIAL_CONTEXT_FACTORY;
            // InitialDirContext takes its environment as a Hashtable.
            InitialDirContext directory = new InitialDirContext(new Hashtable<>(Map.of(Context.PROVIDER_URL, ldap.url,
                    Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory")));
            // Whole subtree below baseDn, no count or time limit (the zeros), only cn and mail
            // returned, and neither objects nor link dereferencing.
            var results = directory.search(ldap.baseDn, ldap.filter,
                    new SearchControls(SearchControls.SUBTREE_SCOPE, 0, 0, new String[] { "cn", "mail" }, false, false));
            while (results.hasMore()) {
                var attributes = results.next().getAttributes();
                var cn = attributes.get("cn");
                var mail = attributes.get("mail");
                // Entries without mail are skipped, and a missing cn gives a null name; only the
                // first value of each attribute is read.
                if (mail != null) {
                    members.add(member(cn == null ? null : (String) cn.get(), (String) mail.get(), 1));
                }
            }
            directory.close();
        } catch (NamingException e) {
            throw new BadRequestException("LDAP search failed: " + e.getMessage());
        }
        return addMembers(list, members);
    }

    public FavoriteList importFavoriteListMembersFromVoterList(String authorization, FavoriteList list, VoterList voters,
            Poll poll) {
        // VoterListApi.of resolves the voter list within the poll, and its members are passed
        // through addMembers into the owned list.
        return addMembers(getFavoriteList(authorization, list), VoterListApi.of(poll, voters).members);
    }

    /** Creates the lists, all checked first; a child naming one of them gets its new id, others must be the user's lists. */
    public List<FavoriteList> importFavoriteLists(String authorization, List<FavoriteList> lists) {
        User user = AuthApi.connectedUser(authorization);
        // Ids as the client sent them, null for a null entry; they let a child refer to another
        // list of the same batch.
        List<String> importing = lists.stream().map(list -> list == null ? null : list.id).toList();
        // Children pointing outside the batch must be lists the user already owns; own answers 404
        // before anything is stored.
        lists.stream().filter(Objects::nonNull).flatMap(list -> list.children.stream())
                .filter(child -> !importing.contains(child.id)).forEach(child -> own(user, child.id));
        // Every name is checked before any list is created, so one bad name fails the whole batch.
        lists.forEach(list -> VoterListApi.named(list == null ? null : list.name));
        // Each member is validated by applying it to a throwaway Member, also before anything is
        // stored.
        lists.forEach(list -> list.members.forEach(member -> VoterListApi.edit(new Member(), member)));
        // Maps each client id to the id of the list saved for it.
        Map<String, String> ids = new HashMap<>();
        List<FavoriteList> created = new ArrayList<>();
        for (FavoriteList list : lists) {
            // A fresh list is built, so the client can't set id or owner; only name, children and
            // members carry over.
            FavoriteList saved = new FavoriteList();
            saved.name = list.name;
            saved.ownerId = user.id;
            // The client's children list object is reused and rewritten once all lists are saved.
            saved.children = list.children;
            // Members are added first, then Store.add stores the list, and its return value is
            // what the caller gets.
            created.add(Store.add(addMembers(saved, list.members)));
            // Example: lists sent with ids x and y, where y has child x; after the first save, ids
            // maps x to the new id of the first list.
            ids.put(list.id, saved.id);
        }
        // Child ids are rewritten only after every list is saved, so a child may point to a later
        // list of the batch. Ids not in the map, which name the user's existing lists, stay as
        // sent.
        created.forEach(list -> list.children.forEach(child -> child.id = ids.getOrDefault(child.id, child.id)));
        return created;
    }

    public List<FavoriteList> exportFavoriteLists(String authorization) {
        // The user's stored lists, in the same shape importFavoriteLists accepts.
        return getFavoriteLists(authorization);
    }

    /** The user's list of that id; 404 for another user's list. */
    private static FavoriteList own(User user, String id) {
        // Everything else reaches a list by id through here.
        FavoriteList list = Store.find(FavoriteList.class, id);
        // equals is called on the user's id, so a list with a null ownerId never matches. A
        // foreign list answers 404 rather than 403, so its existence isn't shown.
        if (!user.id.equals(list.ownerId)) {
            throw new NotFoundException("FavoriteList " + id + " not found");
        }
        return list;
    }

    private static FavoriteList addMembers(FavoriteList list, List<Member> members) {
        // Each member goes through VoterListApi.add and its result is appended; the same list is
        // returned so callers can chain.
        members.forEach(member -> list.members.add(VoterListApi.add(member, false)));
        return list;
    }

    /** The text of a CSV cell, unquoted. */
    private static String cell(String field) {
        // Trims, strips one pair of surrounding quotes, then turns doubled quotes into one.
        // Example: "Doe ""A""" with spaces around becomes Doe "A".
        return field.trim().replaceAll("^\"(.*)\"$", "$1").replace("\"\"", "\"");
    }

    /** A new member, not stored yet; 400 without an email. */
    private static Member member(String name, String email, double weight) {
        Member member = new Member();
        member.name = name;
        member.email = email;
        member.weight = weight;
        // Applying the member onto itself reuses VoterListApi.edit's checks on the new member.
        return VoterListApi.edit(member, member);
    }

    /**
     * Each nested class casts the slots of the argument array, by position, to one method's
     * parameter types and calls it on the resource.
     */
    public interface quarkusrestinvoker {
        class addChildList_a5630d48f1e6d25640ac9272d07837fd01daa82f implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).addChildList((String) a[0], (FavoriteList) a[1], (Child) a[2]);
            }
        }

        class addMember_dbd69ea8ede95859d93eb24f257d711a3995ec03 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).addMember((String) a[0], (FavoriteList) a[1], (Member) a[2]);
            }
        }

        class createFavoriteList_847d51850030ed7a7df2946ba28971a10052413a implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).createFavoriteList((String) a[0], (FavoriteList) a[1]);
            }
        }

        class editChildListPost_1204580a8e68cf127122452e2ad59e84c302064e implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).editChildListPost((String) a[0], (FavoriteList) a[1], (String) a[2], (Child) a[3]);
            }
        }

        class editFavoriteListPost_2ba178c23d6c6cf2ce8cecd5cf76e96877d13bdd implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).editFavoriteListPost((String) a[0], (FavoriteList) a[1], (FavoriteList) a[2]);
            }
        }

        class editMemberPost_de6742d818b1dc7f99529c3008a58785916dcbb8 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).editMemberPost((String) a[0], (FavoriteList) a[1], (Member) a[2], (Member) a[3]);
            }
        }

        class importFavoriteListMembersFromCsv_d72bc361811c8930786f8280c0169526561648c1 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).importFavoriteListMembersFromCsv((String) a[0], (FavoriteList) a[1], (String) a[2]);
            }
        }

        class importFavoriteListMembersFromLdap_700336999cad64255a85f22148d04a0ebb5e8566 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).importFavoriteListMembersFromLdap((String) a[0], (FavoriteList) a[1], (Ldap) a[2]);
            }
        }

        class importFavoriteListMembersFromVoterList_d3f640fa8a341b4ba3c03cfaa8d266484883d670 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).importFavoriteListMembersFromVoterList((String) a[0], (FavoriteList) a[1], (VoterList) a[2], (Poll) a[3]);
            }
        }

        class importFavoriteLists_91c43046e5f20f4f7b7db7c6e7127fa4e960ba56 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).importFavoriteLists((String) a[0], (List<FavoriteList>) a[1]);
            }
        }

        class exportFavoriteLists_97a866f08a6732aab9ea46251f957aea7593f143 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).exportFavoriteLists((String) a[0]);
            }
        }

        class getAllChildren_3a4e6a708e63115bf3024c2f1edfc9d4fcf6367b implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).getAllChildren((String) a[0], (FavoriteList) a[1]);
            }
        }

        class getChildList_90bd6db58e582afb126263d1d6d1fd9c61461e3c implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).getChildList((String) a[0], (FavoriteList) a[1], (String) a[2]);
            }
        }

        class getChildrenLists_7a15514cd60904e203113b5b1894e42d777194f8 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).getChildrenLists((String) a[0], (FavoriteList) a[1]);
            }
        }

        class getFavoriteList_08fe3084b47e8a42f57e9566c144337387c9d685 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).getFavoriteList((String) a[0], (FavoriteList) a[1]);
            }
        }

        class getFavoriteLists_62f7a5b465771ab5236b9fdbf82133fae9f14a42 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).getFavoriteLists((String) a[0]);
            }
        }

        class getMember_cfb9f46b8566f41a719f7392de1aa26b1d5bd64a implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).getMember((String) a[0], (FavoriteList) a[1], (Member) a[2]);
            }
        }

        class getMembers_87cf79358eff7fa5f798c9cf66d0f858939eb6ab implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).getMembers((String) a[0], (FavoriteList) a[1]);
            }
        }

        class deleteFavoriteList_4c8973cb26fcf647df9ba3e3054ee5fb0c9960e5 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((FavoriteListApi) r).deleteFavoriteList((String) a[0], (FavoriteList) a[1]);
                // deleteFavoriteList returns nothing, so invoke answers null; the same holds for
                // the other void methods below.
                return null;
            }
        }

        class removeChildList_06e32460f85acd7786260945502f2b7b02038cb7 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((FavoriteListApi) r).removeChildList((String) a[0], (FavoriteList) a[1], (String) a[2]);
                return null;
            }
        }

        class removeMember_7a64b99ba15100282e8ecb03f0a08ff512948937 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((FavoriteListApi) r).removeMember((String) a[0], (FavoriteList) a[1], (Member) a[2]);
                return null;
            }
        }

        class editChildListPut_66e51303a4cdf1214f361d23d44d4cb773efa9fb implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).editChildListPut((String) a[0], (FavoriteList) a[1], (String) a[2], (Child) a[3]);
            }
        }

        class editFavoriteListPut_4de9c5fd2b80e33dd487685dd3f98e6a9582a2b3 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).editFavoriteListPut((String) a[0], (FavoriteList) a[1], (FavoriteList) a[2]);
            }
        }

        class editMemberPut_7855e8154cee25901b12788ce2910c91e5f551b4 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((FavoriteListApi) r).editMemberPut((String) a[0], (FavoriteList) a[1], (Member) a[2], (Member) a[3]);
            }
        }
    }
}
