/*
 * Tests comments and reports through the server's REST routes, using PollenServer's call and json
 * helpers. Small helpers build a one-choice poll, post a body and return the new id, cast a vote
 * as Bob, and file a report. The tests chain these into poll, vote, comment and choice-comment
 * paths. They show that the same records are reached under /v1 and /v2, that reports live at each
 * level, and that deleting a parent takes its reports with it.
 */
package org.chorem.pollen.rest.api;

import static org.chorem.pollen.rest.api.PollenServer.call;
import static org.chorem.pollen.rest.api.PollenServer.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Comments on polls and choices, and reports on polls, votes and comments.
 */
class CommentTest {
    /**
     * Body shared by comment posts. Its text Hi is what the read-back checks expect.
     */
    private static final Map<String, String> SAY = Map.of("authorName", "Ann", "text", "Hi");

    private static JsonNode poll() {
        return json("POST", "/v1/polls", Map.of("title", "Lunch", "choices", List.of(Map.of("name", "a"))));
    }

    /** Posts the body; returns the id of what it made. */
    private static String add(String path, Object body) {
        return json("POST", path, body).get("id").asText();
    }

    private static String vote(String poll, JsonNode choices) {
        // Gives the first choice the value 1 and returns the vote's own path, which can then take
        // reports.
        return poll + "/votes/" + add(poll + "/votes", Map.of("voterName", "Bob", "values", Map.of(choices.at("/0/id").asText(), 1)));
    }

    private static String report(String path) {
        return add(path + "/reports", Map.of("reason", "rude"));
    }

    @Test
    void commentsAreSharedByV1AndV2() {
        // p has no version prefix, so the same comment path can be joined to /v1 and to /v2.
        String p = "/polls/" + poll().get("id").asText() + "/comments", first = add("/v2" + p, SAY);
        assertEquals("Hi", json("GET", "/v1" + p + "/" + first, null).get("text").asText());
        // The v2 listing keeps creation order: the comment made through v2 first, then the one
        // made through v1.
        assertEquals(List.of(first, add("/v1" + p, SAY)), json("GET", "/v2" + p, null).findValuesAsText("id"));
    }

    @Test
    void commentsAreEditedAndDeleted() {
        String p = "/polls/" + poll().get("id").asText() + "/comments", c = p + "/" + add("/v1" + p, SAY);
        assertEquals("Yo", json("POST", "/v1" + c, Map.of("text", "Yo")).get("text").asText());
        assertEquals("Ho", json("PUT", "/v2" + c, Map.of("text", "Ho")).get("text").asText());
        // Text that is only a space is refused with 400.
        assertEquals(400, call("PUT", "/v1" + c, Map.of("text", " ")).statusCode());
        assertEquals(204, call("DELETE", "/v2" + c, null).statusCode());
        assertEquals(204, call("DELETE", "/v1" + p + "/" + add("/v1" + p, SAY), null).statusCode());
        assertEquals(0, json("GET", "/v1" + p, null).size());
    }

    @Test
    void choiceCommentIsEditedReportedAndDeleted() {
        JsonNode poll = poll();
        String p = "/v1/polls/" + poll.get("id").asText(), q = "/choices/" + poll.at("/choices/0/id").asText() + "/comments";
        // This poll's choice id under a second new poll's path gives 404, so a choice must belong
        // to the poll in the path.
        assertEquals(404, call("POST", "/v1/polls/" + poll().get("id").asText() + q, SAY).statusCode());
        String c = p + q + "/" + add(p + q, SAY);
        assertEquals("Yo", json("PUT", c, Map.of("text", "Yo")).get("text").asText());
        json("POST", c, Map.of("text", "Ho"));
        assertEquals("Ho", json("GET", c, null).get("text").asText());
        // Choice comments stay out of the poll's own comment list.
        assertEquals(0, json("GET", p + "/comments", null).size());
        String r = report(c);
        json("POST", c + "/reports/" + r, Map.of("reason", "spam", "handled", true));
        assertTrue(json("GET", c + "/reports", null).get(0).get("handled").asBoolean());
        assertEquals(204, call("DELETE", c, null).statusCode());
        assertEquals(0, json("GET", p + q, null).size());
        // Deleting the comment also removes its report from the global list.
        assertFalse(json("GET", "/v1/reports", null).findValuesAsText("id").contains(r));
    }

    @Test
    void reportsAreSavedAndListedAtEachLevel() {
        JsonNode poll = poll();
        String id = poll.get("id").asText(), p = "/v1/polls/" + id;
        Map<String, Object> done = Map.of("reason", "ok", "handled", true);
        List<String> reports = new ArrayList<>();
        // The targets are a vote, a poll comment and the poll itself. Each gets exactly one
        // report, which POST then marks handled.
        for (String t : List.of(vote(p, poll.get("choices")), p + "/comments/" + add(p + "/comments", SAY), p)) {
            String r = report(t);
            reports.add(r);
            assertTrue(json("POST", t + "/reports/" + r, done).get("handled").asBoolean());
            assertEquals(List.of(r), json("GET", t + "/reports", null).findValuesAsText("id"));
        }
        // The fourth report is filed globally with a pollId, so reports.get(3) is that one.
        reports.add(add("/v1/reports", Map.of("pollId", id, "reason", "x")));
        assertEquals("ok", json("POST", "/v1/reports/" + reports.get(3), done).get("reason").asText());
        assertTrue(json("GET", "/v1/reports", null).findValuesAsText("id").containsAll(reports));
        call("DELETE", p, null);
        // Deleting the poll removes all four reports, including those filed on its vote and
        // comment.
        assertTrue(Collections.disjoint(json("GET", "/v1/reports", null).findValuesAsText("id"), reports));
    }

    @Test
    void feedListsNewCommentFirst() {
        JsonNode poll = poll();
        String p = "/v1/polls/" + poll.get("id").asText();
        vote(p, poll.get("choices"));
        add(p + "/comments", Map.of("authorName", "Ann", "text", "Fresh"));
        String feed = call("GET", p + "/feed", null, "Accept", "application/atom+xml").body();
        // Fresh sits inside an entry and comes before Bob's vote, so the newest item leads the
        // feed.
        assertTrue(feed.indexOf("<entry") < feed.indexOf("Fresh") && feed.indexOf("Fresh") < feed.indexOf("Bob"), feed);
    }
}
