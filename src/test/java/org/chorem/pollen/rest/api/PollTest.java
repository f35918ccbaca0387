/*
 * Tests poll creation, editing and voting, and checks each vote counting type by counting fixed
 * ballots on fresh polls. poll creates a poll with choices A, B and C and returns its path. vote
 * turns a space-separated string into a map from choice id to value by position. count combines
 * both and renders the result as one compact string, so each counting test is a single equality.
 * Types are passed by id: 1 majority, 2 approval, 3 cumulative, 4 borda, 5 condorcet, as the tests
 * show.
 */
package org.chorem.pollen.rest.api;

import static org.chorem.pollen.rest.api.PollenServer.call;
import static org.chorem.pollen.rest.api.PollenServer.json;
import static org.chorem.pollen.rest.api.PollenServer.session;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Polls, their choices and votes, and how votes are counted.
 */
class PollTest {
    /** A new poll's path; its choices are A, B, C. */
    static String poll(int type, String... auth) {
        // The nanoTime in the title keeps polls apart and makes each one findable by search.
        return "/v1/polls/" + json("POST", "/v1/polls", Map.of("title", "Poll " + System.nanoTime(), "voteCountingType", type,
                "choices", List.of(Map.of("name", "A"), Map.of("name", "B"), Map.of("name", "C"))), auth).get("id").asText();
    }

    /** Votes the values ("1 0 0"), given in the order of the poll's choices. */
    static HttpResponse<String> vote(String poll, String name, String values) {
        // Choice ids come in the poll's choice order, so cell i goes to choice i. Fewer cells
        // leave the later choices out of the map.
        List<String> ids = json("GET", poll, null).get("choices").findValuesAsText("id");
        String[] cells = values.split(" ");
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < cells.length; i++) {
            map.put(ids.get(i), Integer.valueOf(cells[i]));
        }
        return call("POST", poll + "/votes", Map.of("voterName", name, "values", map));
    }

    /** Counts ballots ("1 0 0|0 1 0") on a new poll of that type: "votes:", "name score/rank" a choice, winners. */
    static String count(int type, String ballots) {
        String poll = poll(type);
        for (String ballot : ballots.split("\\|")) {
            // Every ballot is cast under the same voter name v.
            assertEquals(200, vote(poll, "v", ballot).statusCode());
        }
        JsonNode result = json("GET", poll + "/result", null);
        StringBuilder text = new StringBuilder(result.get("votes") + ":");
        for (JsonNode score : result.get("scores")) {
            // Each score becomes name, score, a slash and the rank, and the rank is appended as
            // raw JSON.
            text.append(score.get("name").asText() + score.get("score").asInt() + "/" + score.get("rank") + " ");
        }
        List<String> ids = result.findValuesAsText("choiceId");
        // A winner's position among the result's choiceIds picks its letter, which needs those ids
        // in A, B, C order. For example, winners A and B append AB.
        result.get("winners").forEach(winner -> text.append("ABC".charAt(ids.indexOf(winner.asText()))));
        return text.toString();
    }

    @Test
    void majority() {
        assertEquals("3:A2/1 B1/2 C0/3 A", count(1, "1 0 0|1 0 0|0 1 0"));
    }

    @Test
    void approvalTiesShareTheRank() {
        // A is chosen on ballots 1 and 3, B on ballots 1 and 2, C on ballot 2. A and B tie at 2
        // and share rank 1, and C takes rank 3, not 2.
        assertEquals("3:A2/1 B2/1 C1/3 AB", count(2, "1 1 0|0 1 1|1 0 0"));
    }

    @Test
    void cumulative() {
        // Sums: A 40+0+50=90, B 30+0+50=80, C 30+100+0=130, so C wins.
        assertEquals("3:A90/2 B80/3 C130/1 C", count(3, "40 30 30|0 0 100|50 50 0"));
    }

    @Test
    void borda() {
        // Values are ranks. With rank 1 worth 2 points, rank 2 worth 1 and rank 3 worth 0: A
        // 3×2=6, B 3×1+2×2=7, C 2×1=2, so B beats A despite fewer first places.
        assertEquals("5:A6/2 B7/1 C2/3 B", count(4, "1 2 3|1 2 3|1 2 3|3 1 2|3 1 2"));
    }

    @Test
    void condorcet() {
        // Scores count pairwise wins: A beats B 3 to 2 and C 3 to 2, and B beats C 5 to 0, so A 2,
        // B 1, C 0.
        assertEquals("5:A2/1 B1/2 C0/3 A", count(5, "1 2 3|1 2 3|1 2 3|3 1 2|3 1 2"));
        // In this cycle each choice wins one pair, so all three share rank 1, there is no winner,
        // and the string ends in a space.
        assertEquals("3:A1/1 B1/1 C1/1 ", count(5, "1 2 3|2 3 1|3 1 2"));
    }

    @Test
    void brokenRulesAreRejected() {
        // Each entry is type, colon, values: two majority picks, an approval value of 2, a
        // cumulative total of 110, borda ranks of 4, missing and repeated, and a condorcet rank of
        // 0.
        for (String bad : new String[] { "1:1 1 0", "2:2 0 0", "3:60 50 0", "4:1 2 4", "4:1 2", "4:1 1 3", "5:0 1 2" }) {
            assertEquals(400, vote(poll(bad.charAt(0) - '0'), "v", bad.substring(2)).statusCode(), bad);
        }
    }

    @Test
    void closedPollRefusesVotesUntilReopened() {
        String poll = poll(1);
        assertTrue(json("PUT", poll + "/closed", null).get("closed").asBoolean());
        // A closed poll answers 409, not the 400 used for broken rules.
        assertEquals(409, vote(poll, "v", "1 0 0").statusCode());
        json("PUT", poll + "/opened", null);
        assertEquals(200, vote(poll, "v", "1 0 0").statusCode());
    }

    @Test
    void votesAreListedEditedAndDeleted() {
        String poll = poll(2);
        vote(poll, "v", "1 0 0");
        String vote = poll + "/votes/" + json("GET", poll + "/votes", null).get(0).get("id").asText();
        // POST and PUT both edit a vote, and an empty values map is accepted.
        assertEquals("Al", json("POST", vote, Map.of("voterName", "Al", "values", Map.of())).get("voterName").asText());
        json("PUT", vote, Map.of("voterName", "Zoe", "values", Map.of()));
        assertEquals("Zoe", json("GET", vote, null).get("voterName").asText());
        assertEquals(204, call("DELETE", vote, null).statusCode());
        assertEquals(404, call("GET", vote, null).statusCode());
    }

    @Test
    void ownedPollsAreListedSearchedAndAssigned() {
        String[] ann = session("ann"), bob = session("bob");
        // The title minus its "Poll " prefix is the nanoTime digits, unique to this poll.
        String poll = poll(1, ann), search = json("GET", poll, null).get("title").asText().substring(5);
        assertEquals(1, json("GET", "/v2/polls?search=" + search, null, ann).size());
        // The PUT is made with bob's session, and the poll moves from ann's list to his.
        json("PUT", poll + "/owner", null, bob);
        assertTrue(json("GET", "/v2/polls", null, bob).toString().contains(search));
        assertEquals("0 1", json("GET", "/v1/polls", null, ann).size() + " " + json("GET", "/v1/polls", null, bob).size());
    }

    @Test
    void pollIsEditedClonedAndDeleted() {
        String poll = poll(1);
        vote(poll, "v", "1 0 0");
        assertEquals("Old", json("PUT", poll, Map.of("title", "Old", "voteCountingType", 3)).get("title").asText());
        assertEquals("New", json("POST", poll, Map.of("title", "New", "voteCountingType", 2)).get("title").asText());
        // Switching to type 4 is refused with 400 here, after types 3 and 2 were accepted.
        assertEquals(400, call("PUT", poll, Map.of("title", "T", "voteCountingType", 4)).statusCode());
        assertEquals(400, call("POST", "/v1/polls", Map.of("title", "T", "choices", List.of(Map.of("name", "")))).statusCode());
        JsonNode clone = json("POST", poll + "/clone", null);
        // The clone keeps title New, type 2 and the choice order, and starts with no votes.
        assertEquals("New2B", clone.get("title").asText() + clone.get("voteCountingType") + clone.get("choices").get(1).get("name").asText());
        assertEquals(0, json("GET", "/v1/polls/" + clone.get("id").asText() + "/votes", null).size());
        assertEquals(204, call("DELETE", poll, null).statusCode());
        assertEquals(404, call("GET", poll, null).statusCode());
    }

    @Test
    void choicesAreAddedEditedAndDeleted() {
        String poll = poll(2), choice = poll + "/choices/" + json("POST", poll + "/choices", Map.of("name", "D")).get("id").asText();
        json("POST", choice, Map.of("name", "X"));
        assertEquals("X", json("GET", choice, null).get("name").asText());
        json("PUT", choice, Map.of("name", "E"));
        assertEquals("[A, B, C, E]", json("GET", poll + "/choices", null).findValuesAsText("name").toString());
        // The fourth cell goes to E, the choice added last.
        assertEquals(200, vote(poll, "v", "1 0 0 1").statusCode());
        json("POST", choice + "/comments", Map.of("text", "Gone"));
        assertEquals(204, call("DELETE", choice, null).statusCode());
        // Deleting E drops its value from the vote and its comment from the feed.
        assertEquals(3, json("GET", poll + "/votes", null).get(0).get("values").size());
        assertEquals(404, call("GET", choice, null).statusCode());
        assertFalse(call("GET", poll + "/feed", null).body().contains("Gone"));
        String ranked = poll(4);
        vote(ranked, "v", "1 2 3");
        vote(ranked, "w", "2 1 3");
        call("DELETE", ranked + "/choices/" + json("GET", ranked, null).at("/choices/1/id").asText(), null);
        // With B gone, both v and w rank A above C. With two choices, a first place is worth one
        // point, so A scores 1+1=2 and C scores 0.
        assertEquals("[2.0, 0.0]", json("GET", ranked + "/result", null).findValuesAsText("score").toString());
    }

    @Test
    void exportAndFeedListTheVotes() throws Exception {
        String poll = poll(3);
        vote(poll, "Ann", "100 0 0");
        vote(poll, "Bob, Jr", "0 40 60");
        HttpResponse<String> csv = call("GET", poll + "/export", null), feed = call("GET", poll + "/feed", null);
        // The name holding a comma is quoted in the CSV.
        assertEquals("voter,A,B,C\nAnn,100,0,0\n\"Bob, Jr\",0,40,60\n", csv.body());
        assertEquals("[text/csv;charset=UTF-8][application/atom+xml;charset=UTF-8]",
                csv.headers().map().get("content-type") + "" + feed.headers().map().get("content-type"));
        NodeList titles = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(feed.body()))).getElementsByTagName("title");
        // Three titles: the feed's own and one per vote. Item 1, the first entry, is the newer
        // vote by Bob, Jr.
        assertEquals("3 Vote by Bob, Jr", titles.getLength() + " " + titles.item(1).getTextContent());
    }
}
