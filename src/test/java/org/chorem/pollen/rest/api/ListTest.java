/*
 * Tests voter lists attached to polls, and the signed-in user's favorite lists, through the REST
 * routes. JUnit builds a new instance per test, so the session header me and the mail addresses a
 * and b are fresh each time, and mails reads what the server sent to them. Tests that use poll,
 * list or choices must call poll() first: it creates the poll and one voter list and sends the
 * first invitations, and vote takes a member's token from that first mail. favoriteList returns a
 * list's path, and the list's id is that path minus the 18-character prefix /v1/favoriteLists/.
 */
package org.chorem.pollen.rest.api;

import static org.chorem.pollen.rest.api.PollenServer.call;
import static org.chorem.pollen.rest.api.PollenServer.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * Voter lists and their invitations, and the users' favorite lists.
 */
class ListTest {
    /**
     * Authorization header pair for the user lister, passed as trailing arguments to call and
     * json.
     */
    private final String[] me = PollenServer.session("lister");
    /**
     * Random addresses keep the mail lookups limited to this test's messages.
     */
    private final String a = UUID.randomUUID() + "@x.org", b = UUID.randomUUID() + "@x.org";
    private String poll, list;
    private JsonNode choices;

    /** A majority poll on X and Y with one voter list of weight 2: a of weight 3, b of weight 1. */
    private void poll() {
        JsonNode created = json("POST", "/v1/polls", Map.of("title", "Lunch", "choices", List.of(Map.of("name", "X"),
                Map.of("name", "Y"))));
        choices = created.get("choices");
        poll = "/v1/polls/" + created.get("id").asText();
        // The body is an array of voter lists and the response is the array created, so /0/id is
        // the only list.
        list = json("POST", poll + "/voters", List.of(Map.of("name", "Team", "weight", 2, "members",
                List.of(Map.of("name", "A", "email", a, "weight", 3), Map.of("name", "B", "email", b))))).at("/0/id").asText();
        // Sends the first invitations, so every test that calls poll() starts with one mail to a
        // and one to b.
        invite("POST");
    }

    private void invite(String verb) {
        json(verb, poll + "/voterLists/" + list + "/invitation", null);
    }

    private List<String> mails(String to) {
        return Arrays.stream(PollenServer.MAIL.getReceivedMessagesForDomain(to)).map(GreenMailUtil::getBody).toList();
    }

    private void vote(int choice, String voter) {
        // A null voter votes without a token. Otherwise the DOTALL regex keeps the run of
        // non-space characters after token= in the first invitation mail. The random voterName
        // keeps each ballot distinct.
        String query = voter == null ? "" : "?token=" + mails(voter).get(0).replaceAll("(?s).*token=(\\S+).*", "$1");
        json("POST", poll + "/votes" + query, Map.of("voterName", UUID.randomUUID().toString(), "values",
                Map.of(choices.at("/" + choice + "/id").asText(), 1)));
    }

    @Test
    void invitationMailsTokenLinkOnceAndResendMailsAgain() {
        poll();
        // A second POST sends nothing new, so a still has one mail. The link holds the poll path
        // without its /v1 prefix.
        invite("POST");
        assertEquals(1, mails(a).size());
        assertTrue(mails(a).get(0).contains(poll.substring(3) + "/vote?token="));
        // PUT sends the invitation again, giving a its second mail.
        invite("PUT");
        assertEquals(2, mails(a).size());
    }

    @Test
    void resendSkipsMembersWhoVoted() {
        poll();
        vote(0, a);
        invite("PUT");
        // a has voted, so the resend went only to b, who now has two mails.
        assertEquals(1, mails(a).size());
        assertEquals(2, mails(b).size());
        call("DELETE", poll + "/votes/" + json("GET", poll + "/votes", null).at("/0/id").asText(), null);
        // After a's vote is deleted, the token from a's first mail is used again to vote.
        vote(0, a);
    }

    @Test
    void groupResultWeighsListAndMember() {
        poll();
        // Worked case: a (weight 3) votes Y, b (weight 1) votes X, and five voters outside the
        // list vote X, so X wins overall. Inside the list Y wins, and the top score of 6 matches
        // a's weight 3 times the list weight 2.
        vote(1, a);
        vote(0, b);
        for (int i = 0; i < 5; i++) {
            vote(0, null);
        }
        assertEquals(choices.at("/0/id"), json("GET", poll + "/result", null).at("/winners/0"));
        JsonNode group = json("GET", poll + "/result/" + list, null);
        assertEquals(choices.at("/1/id"), group.at("/winners/0"));
        assertEquals(6, group.findValues("score").stream().mapToDouble(JsonNode::asDouble).max().orElse(0));
    }

    private String favoriteList(String name, String... children) {
        return "/v1/favoriteLists/" + json("POST", "/v1/favoriteLists", Map.of("name", name, "children",
                Arrays.stream(children).map(id -> Map.of("id", id.substring(18), "weight", 2)).toList()), me).get("id").asText();
    }

    @Test
    void csvImportAddsMembersAndRefusesBadLineNamingIt() {
        String list = favoriteList("Csv");
        // The blank line is skipped, and the quoted field with doubled quotes becomes Bob, "B".
        // Ann's third field sets her weight to 2. The Content-Type pair and the me pair follow the
        // body.
        json("POST", list + "/members/csv", "Ann," + a + ",2\n\n\"Bob, \"\"B\"\"\"," + b, "Content-Type", "text/csv", me[0], me[1]);
        var bad = call("POST", list + "/members/csv", "Cid,c@x.org\nbroken", "Content-Type", "text/csv", me[0], me[1]);
        assertEquals(400, bad.statusCode());
        assertTrue(bad.body().contains("Line 2"), bad.body());
        JsonNode members = json("GET", list + "/members", null, me);
        assertEquals(List.of("Ann", "Bob, \"B\""), members.findValuesAsText("name"));
        assertEquals(2, members.get(0).get("weight").asInt());
    }

    @Test
    void ldapImportReadsCnAndMail() throws Exception {
        String dn = "dc=example,dc=org";
        var config = new InMemoryDirectoryServerConfig(dn);
        // Port 0 lets the directory choose a free port, which getListenPort reads back.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        // A null schema lets the entries be added without schema checks.
        config.setSchema(null);
        var ldap = new InMemoryDirectoryServer(config);
        ldap.add("dn: " + dn, "objectClass: domain", "dc: example");
        ldap.add("dn: cn=Ann," + dn, "objectClass: person", "cn: Ann", "mail: " + a);
        // An entry without mail is left out of the import, as the name check shows.
        ldap.add("dn: cn=Nomail," + dn, "objectClass: person", "cn: Nomail");
        ldap.startListening();
        JsonNode members = json("POST", favoriteList("Ldap") + "/members/ldap", Map.of("url", "ldap://localhost:"
                + ldap.getListenPort(), "baseDn", dn, "filter", "(objectClass=person)"), me).get("members");
        ldap.shutDown(true);
        assertEquals(List.of("Ann"), members.findValuesAsText("name"));
        assertEquals(a, members.at("/0/email").asText());
    }

    @Test
    void allChildrenVisitsEachListOnceInALoopOfOwnLists() {
        String c = favoriteList("C"), first = favoriteList("A", favoriteList("B", c));
        // Making A a child of C closes the loop A to B to C to A.
        json("POST", c + "/children", Map.of("id", first.substring(18)), me);
        // allChildren lists each reached list once and leaves out the start list, so the loop does
        // not repeat.
        assertEquals(List.of("B", "C"), json("GET", first + "/allChildren", null, me).findValuesAsText("name"));
        // Another user's session cannot see the list and gets 404.
        assertEquals(404, call("GET", first, null, PollenServer.session("other")).statusCode());
    }

    @Test
    void exportThenImportGivesSameLists() {
        String child = favoriteList("Child");
        favoriteList("Parent", child);
        json("POST", child + "/members", Map.of("name", "Ann", "email", a), me);
        JsonNode exported = json("GET", "/v1/favoriteLists/export", null, me);
        String[] importer = PollenServer.session("importer");
        // A child id that matches no list gives 404.
        assertEquals(404, call("POST", "/v1/favoriteLists/import", List.of(Map.of("name", "X"),
                Map.of("name", "Y", "children", List.of(Map.of("id", "none")))), importer).statusCode());
        // This second shape gives 400. After both attempts the importer still has no lists, so a
        // refused import adds nothing.
        assertEquals(400, call("POST", "/v1/favoriteLists/import", List.of(Map.of("name", "Z", "children",
                List.of(Map.of("id", child.substring(18)))), Map.of("id", child.substring(18))), importer).statusCode());
        assertEquals(0, json("GET", "/v1/favoriteLists", null, importer).size());
        JsonNode imported = json("POST", "/v1/favoriteLists/import", exported, importer);
        String expected = exported.toString();
        // Imported lists get new ids. Swapping each exported id for the id at the same position in
        // the import must give exactly the imported JSON.
        List<String> from = exported.findValuesAsText("id"), to = imported.findValuesAsText("id");
        for (int i = 0; i < from.size(); i++) {
            expected = expected.replace(from.get(i), to.get(i));
        }
        assertEquals(expected, imported.toString());
    }

    @Test
    void voterListAndMembersAreEditedInvitedExportedAndDeleted() {
        poll();
        String l = poll + "/voterLists/" + list, c = UUID.randomUUID() + "@y.org";
        String m = l + "/members/" + json("POST", l + "/members", Map.of("email", c)).get("id").asText();
        // Email c has no domain. It is saved anyway and listed under invalidEmails.
        assertEquals("c", json("POST", m, Map.of("email", "c")).get("email").asText());
        assertEquals("[\"c\"]", json("GET", poll + "/invalidEmails", null).toString());
        json("POST", l + "/invitation", null);
        // The list invitation skips the member whose email is invalid.
        assertFalse(json("GET", m, null).get("invited").asBoolean());
        json("PUT", m, Map.of("email", c, "weight", 2));
        json("POST", m + "/invitation", null);
        json("PUT", m + "/invitation", null);
        // After the email is restored, POST and PUT on the member invitation each send one mail.
        assertEquals(2, mails(c).size());
        JsonNode member = json("GET", m, null);
        assertEquals(2, member.get("weight").asInt());
        assertTrue(member.get("invited").asBoolean());
        // A voter list whose member has no email is refused.
        assertEquals(400, call("POST", poll + "/voters", List.of(Map.of("name", "X", "members", List.of(Map.of("name", "N"))))).statusCode());
        assertEquals(3, json("POST", l, Map.of("name", "Staff", "weight", 3)).get("weight").asInt());
        json("PUT", l, Map.of("name", "Crew"));
        assertEquals("Crew", json("GET", l, null).get("name").asText());
        JsonNode exported = json("GET", poll + "/voterLists/export", null);
        assertEquals("Crew", exported.at("/0/name").asText());
        // Exported members leave out the invited field.
        assertTrue(exported.at("/0/members/0/invited").isMissingNode());
        // Three members: A, B and the one added here.
        assertEquals(3, json("GET", poll + "/members", null).size());
        assertEquals(204, call("DELETE", m, null).statusCode());
        assertEquals(2, json("GET", l + "/members", null).size());
        call("DELETE", l, null);
        assertEquals("[]", json("GET", poll + "/voterLists", null).toString());
    }

    @Test
    void favoriteListTakesVotersAndIsEditedWithMembersAndChildrenThenDeleted() {
        poll();
        String child = favoriteList("Child"), f = favoriteList("Fav", child), c = f + "/children/" + child.substring(18);
        json("POST", f, Map.of("name", "Old"), me);
        assertEquals("Friends", json("PUT", f, Map.of("name", "Friends"), me).get("name").asText());
        // Copies the poll voter list's members into the favorite list. poll.substring(10) drops
        // /v1/polls/ to leave the poll id.
        JsonNode members = json("POST", f + "/members/voterList/" + list + "?pollId=" + poll.substring(10), null, me)
                .get("members");
        assertEquals(List.of("A", "B"), members.findValuesAsText("name"));
        // Copied members carry no invited field.
        assertTrue(members.at("/0/invited").isMissingNode());
        String m = f + "/members/" + members.at("/0/id").asText();
        assertEquals("Al", json("POST", m, Map.of("name", "Al", "email", a), me).get("name").asText());
        json("PUT", m, Map.of("email", a, "weight", 5), me);
        assertEquals(5, json("GET", m, null, me).get("weight").asInt());
        call("DELETE", m, null, me);
        assertEquals(List.of("B"), json("GET", f + "/members", null, me).findValuesAsText("name"));
        json("POST", c, Map.of("weight", 3), me);
        assertEquals(4, json("PUT", c, Map.of("weight", 4), me).get("weight").asInt());
        assertEquals(4, json("GET", c, null, me).get("weight").asInt());
        call("DELETE", c, null, me);
        assertEquals("[]", json("GET", f + "/children", null, me).toString());
        call("DELETE", f, null, me);
        // Deleting Fav leaves its child list in place.
        assertEquals(List.of("Child"), json("GET", "/v1/favoriteLists", null, me).findValuesAsText("name"));
    }
}
