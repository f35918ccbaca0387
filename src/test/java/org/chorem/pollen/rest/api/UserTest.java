package org.chorem.pollen.rest.api;

import static org.chorem.pollen.rest.api.PollenServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Users' addresses and their validation of the terms of use.
 */
class UserTest {
    @Test
    void addressIsValidatedWithTheTokenOfItsMail() {
        String email = UUID.randomUUID() + "@example.org";
        String id = json("POST", "/v1/users/me/emails", Map.of("email", email), session("mail")).get("id").asText();
        String path = "/v1/users/me/emails/" + id + "/validated?token=";
        assertEquals(400, call("PUT", path + "wrong", null).statusCode());
        assertTrue(json("PUT", path + AuthTest.mail(email).replaceAll(".*token=", ""), null).get("validated").asBoolean());
    }

    @Test
    void gtuIsValidatedAfterValidateGtu() {
        String[] auth = session("gtu");
        assertFalse(json("GET", "/v1/gtus/validated", null, auth).asBoolean());
        assertEquals("1.0", json("POST", "/v1/gtus/validated", null, auth).get("gtuVersion").asText());
        assertTrue(json("GET", "/v1/gtus/validated", null, auth).asBoolean());
    }
}
