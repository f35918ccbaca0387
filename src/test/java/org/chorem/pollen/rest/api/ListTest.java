package org.chorem.pollen.rest.api;

import static org.chorem.pollen.rest.api.PollenServer.call;
import static org.chorem.pollen.rest.api.PollenServer.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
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
    private final String[] me = PollenServer.session("lister");
    private final String a = UUID.randomUUID() + "@x.org", b = UUID.randomUUID() + "@x.org";
    private String poll, list;
    private JsonNode choices;

    /** A majority poll on X and Y with one voter list of weight 2: a of weight 3, b of weight 1. */
    private void poll() {
        JsonNode created = json("POST", "/v1/polls", Map.of("title", "Lunch", "choices", List.of(Map.of("name", "X"),
                Map.of("name", "Y"))));
        choices = created.get("choices");
        poll = "/v1/polls/" + created.get("id").asText();
        list = json("POST", poll + "/voters", List.of(Map.of("name", "Team", "weight", 2, "members",
                List.of(Map.of("name", "A", "email", a, "weight", 3), Map.of("name", "B", "email", b))))).at("/0/id").asText();
        invite("POST");
    }

    private void invite(String verb) {
        json(verb, poll + "/voterLists/" + list + "/invitation", null);
    }

    private List<String> mails(String to) {
        return Arrays.stream(PollenServer.MAIL.getReceivedMessagesForDomain(to)).map(GreenMailUtil::getBody).toList();
    }

    private void vote(int choice, String voter) {
        String query = voter == null ? "" : "?token=" + mails(voter).get(0).replaceAll("(?s).*token=(\\S+).*", "$1");
        json("POST", poll + "/votes" + query, Map.of("voterName", UUID.randomUUID().toString(), "values",
                Map.of(choices.at("/" + choice + "/id").asText(), 1)));
    }

    @Test
    void invitationMailsTokenLinkOnceAndResendMailsAgain() {
        poll();
        invite("POST");
        assertEquals(1, mails(a).size());
        assertTrue(mails(a).get(0).contains(poll.substring(3) + "/vote?token="));
        invite("PUT");
        assertEquals(2, mails(a).size());
    }

    @Test
    void resendSkipsMembersWhoVoted() {
        poll();
        vote(0, a);
        invite("PUT");
        assertEquals(1, mails(a).size());
        assertEquals(2, mails(b).size());
    }

    @Test
    void groupResultWeighsListAndMember() {
        poll();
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

    private String list(String name, String... children) {
        return "/v1/favoriteLists/" + json("POST", "/v1/favoriteLists", Map.of("name", name, "children",
                Arrays.stream(children).map(id -> Map.of("id", id.substring(18), "weight", 2)).toList()), me).get("id").asText();
    }

    @Test
    void csvImportAddsMembersAndRefusesBadLineNamingIt() {
        String list = list("Csv");
        json("POST", list + "/members/csv", "Ann," + a + ",2\n\nBob," + b, "Content-Type", "text/csv", me[0], me[1]);
        var bad = call("POST", list + "/members/csv", "Cid,c@x.org\nbroken", "Content-Type", "text/csv", me[0], me[1]);
        assertEquals(400, bad.statusCode());
        assertTrue(bad.body().contains("Line 2"), bad.body());
        JsonNode members = json("GET", list + "/members", null, me);
        assertEquals(List.of("Ann", "Bob"), members.findValuesAsText("name"));
        assertEquals(2, members.get(0).get("weight").asInt());
    }

    @Test
    void ldapImportReadsCnAndMail() throws Exception {
        String dn = "dc=example,dc=org";
        var config = new InMemoryDirectoryServerConfig(dn);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        config.setSchema(null);
        var ldap = new InMemoryDirectoryServer(config);
        ldap.add("dn: " + dn, "objectClass: domain", "dc: example");
        ldap.add("dn: cn=Ann," + dn, "objectClass: person", "cn: Ann", "mail: " + a);
        ldap.add("dn: cn=Nomail," + dn, "objectClass: person", "cn: Nomail");
        ldap.startListening();
        JsonNode members = json("POST", list("Ldap") + "/members/ldap", Map.of("url", "ldap://localhost:"
                + ldap.getListenPort(), "baseDn", dn, "filter", "(objectClass=person)"), me).get("members");
        ldap.shutDown(true);
        assertEquals(List.of("Ann"), members.findValuesAsText("name"));
        assertEquals(a, members.at("/0/email").asText());
    }

    @Test
    void allChildrenVisitsEachListOnceInALoopOfOwnLists() {
        String c = list("C"), first = list("A", list("B", c));
        json("POST", c + "/children", Map.of("id", first.substring(18)), me);
        assertEquals(List.of("B", "C"), json("GET", first + "/allChildren", null, me).findValuesAsText("name"));
        assertEquals(404, call("GET", first, null, PollenServer.session("other")).statusCode());
    }

    @Test
    void exportThenImportGivesSameLists() {
        String child = list("Child");
        list("Parent", child);
        json("POST", child + "/members", Map.of("name", "Ann", "email", a), me);
        JsonNode exported = json("GET", "/v1/favoriteLists/export", null, me);
        JsonNode imported = json("POST", "/v1/favoriteLists/import", exported, PollenServer.session("importer"));
        String expected = exported.toString();
        List<String> from = exported.findValuesAsText("id"), to = imported.findValuesAsText("id");
        for (int i = 0; i < from.size(); i++) {
            expected = expected.replace(from.get(i), to.get(i));
        }
        assertEquals(expected, imported.toString());
    }
}
