/*
 * Drives user features through the shared server, and session gives each test a fresh user of its
 * own. Some calls go through /v1/users/me with the session header, and others through
 * /v1/users/{id} with no header at all; both reach the same user. Validation tokens are taken from
 * mail text read through AuthTest.mail by cutting everything up to token=.
 */
package org.chorem.pollen.rest.api;

import static org.chorem.pollen.rest.api.PollenServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Users, their addresses, avatars and validation of the terms of use; feedback.
 */
class UserTest {
    @Test
    void addressIsValidatedWithTheTokenOfItsLastMail() {
        String email = UUID.randomUUID() + "@example.org";
        String id = json("POST", "/v1/users/me/emails", Map.of("email", email), session("mail")).get("id").asText();
        String path = "/v1/users/me/emails/" + id + "/validated?token=";
        // Each turn takes the token of the mail last sent to the address, asks for a new mail by
        // POST and then by PUT, and checks that the older token is now refused. On the first turn
        // that token comes from the mail sent when the address was added.
        for (String method : new String[] { "POST", "PUT" }) {
            String old = AuthTest.mail(email).replaceAll(".*token=", "");
            call(method, "/v1/auth/validation", Map.of("login", email));
            assertEquals(400, call("PUT", path + old, null).statusCode());
        }
        // Only the token of the last mail, the one sent by the PUT, validates the address.
        assertTrue(json("PUT", path + AuthTest.mail(email).replaceAll(".*token=", ""), null).get("validated").asBoolean());
    }

    @Test
    void addressesAreSavedMadeDefaultAndRemoved() {
        String[] auth = session("emails");
        var user = json("GET", "/v1/users/me", null, auth);
        String u = "/v1/users/" + user.get("id").asText(), ue = u + "/emails/", me = "/v1/users/me/emails/", e = UUID.randomUUID() + "@e.org";
        // a is a second address added by user id; b is the address the user signed up with.
        String a = json("POST", u + "/emails", Map.of("email", e)).get("id").asText(), b = user.at("/emails/0/id").asText();
        assertTrue(json("PUT", ue + a + "/validated", null).get("validated").asBoolean());
        // Changing the address of a validated entry resets it to not validated.
        assertFalse(json("POST", me + a, Map.of("email", "2" + e), auth).get("validated").asBoolean());
        assertEquals(400, call("POST", me + a, Map.of("email", "c at e.org"), auth).statusCode());
        assertEquals("2" + e, json("PUT", me + a + "/default", null, auth).get("email").asText());
        // The default address can't be removed, so b is made default below before a is deleted.
        assertEquals(400, call("DELETE", me + a, null, auth).statusCode());
        json("POST", ue + b, Map.of("email", "3" + e));
        json("PUT", ue + b + "/default", null);
        call("DELETE", ue + a, null);
        // findValuesAsText gathers every email field at any depth, so two copies of 3+e and no 2+e
        // show that a is gone and that b's new address is the one reported.
        assertEquals("[3" + e + ", 3" + e + "]", json("GET", u, null).findValuesAsText("email").toString());
    }

    @Test
    void userIsEditedListedAndDeletedWithItsSessions() {
        String[] auth = session("old");
        String id = json("GET", "/v1/users/me", null, auth).get("id").asText(), u = "/v1/users/" + id;
        json("POST", u, Map.of("name", "new"));
        assertEquals("new", json("GET", "/v2/users/" + id, null).get("name").asText());
        assertTrue(json("GET", "/v1/users", null).findValuesAsText("id").contains(id));
        call("DELETE", u, null);
        assertEquals(404, call("GET", u, null).statusCode());
        // Deleting the user also ends its session, so the old bearer token now gets 401.
        assertEquals(401, call("GET", "/v1/users/me", null, auth).statusCode());
    }

    @Test
    void avatarIsSetReadAndDeleted() {
        String[] auth = session("avatar");
        // A String body is sent verbatim, so the text Content-Type and the session header are
        // spread into the header pairs by hand.
        String id = json("POST", "/v1/users/me/resources?name=a", "A", "Content-Type", "text/plain", auth[0], auth[1]).get("id").asText();
        for (int i = 0; i < 2; i++) {
            // The answer is the user, whose id gives the public avatar path; on the second turn
            // the same resource is set again after the first delete.
            String u = "/v1/users/" + json("POST", "/v1/users/me/avatar", Map.of("resourceId", id), auth).get("id").asText() + "/avatar";
            assertEquals("A", call("GET", u, null).body());
            // The first turn removes the avatar through /me and the second through the user id
            // path, both with the session.
            call("DELETE", i == 0 ? "/v1/users/me/avatar" : u, null, auth);
            assertEquals(404, call("GET", u, null).statusCode());
        }
    }

    @Test
    void gtuIsValidatedAfterValidateGtu() {
        var gtu = json("GET", "/v1/gtus/current", null);
        // The current one must be the last entry of the list, so the list's JSON text ends with it
        // followed by the closing bracket.
        assertTrue(json("GET", "/v1/gtus", null).toString().endsWith(gtu + "]"));
        for (String method : new String[] { "POST", "PUT" }) {
            // Each method gets a fresh user, since after the first validation the answer would
            // already be true.
            String[] auth = session("gtu");
            assertFalse(json("GET", "/v1/gtus/validated", null, auth).asBoolean());
            assertEquals(gtu.get("version"), json(method, "/v1/gtus/validated", null, auth).get("gtuVersion"));
            assertTrue(json("GET", "/v1/gtus/validated", null, auth).asBoolean());
        }
    }

    @Test
    void feedbackIsMailedToTheService() {
        String message = "" + UUID.randomUUID();
        json("POST", "/v1/feedback", Map.of("email", "a@e.org", "message", message));
        // The mail body is compared whole, so the random message proves this is the mail just
        // sent.
        assertEquals(message, AuthTest.mail("feedback@localhost"));
    }
}
