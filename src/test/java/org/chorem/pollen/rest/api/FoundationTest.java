/*
 * Tests the server's base routes over HTTP: health on both API versions and under /q/health, a
 * CORS preflight, the configuration body, and vote counting types looked up by id.
 */
package org.chorem.pollen.rest.api;

import static org.chorem.pollen.rest.api.PollenServer.call;
import static org.chorem.pollen.rest.api.PollenServer.json;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The jobs of the program's start: health, CORS, configuration and vote counting types.
 */
class FoundationTest {
    @Test
    void healthRoutesAnswerUp() {
        // The empty route checks /q/health itself.
        for (String route : new String[] { "", "/live", "/ready", "/started", "/well", "/group" }) {
            assertEquals("UP", json("GET", "/q/health" + route, null).get("status").asText(), route);
        }
    }

    @Test
    void statusIsUpAndTheSameInV1AndV2() {
        JsonNode status = json("GET", "/v1/health", null);
        assertEquals("UP", status.get("status").asText());
        // The whole v2 body must equal the v1 body, not only its status.
        assertEquals(status, json("GET", "/v2/health", null));
    }

    @Test
    void corsPreflightGetsAccessControlHeaders() {
        // A preflight sends Origin and the wanted method, and both must be echoed back in the
        // allow headers.
        HttpResponse<String> response = call("OPTIONS", "/v1/health", null, "Origin", "http://localhost:4200",
                "Access-Control-Request-Method", "POST");
        assertEquals("http://localhost:4200", response.headers().firstValue("access-control-allow-origin").orElse(null));
        assertEquals("POST", response.headers().firstValue("access-control-allow-methods").orElse(null));
    }

    @Test
    void configurationHoldsPrefixedSettingsAndGtuVersion() {
        JsonNode configuration = json("GET", "/v1/configuration", null);
        assertEquals("Pollen", configuration.get("applicationName").asText());
        assertEquals("1.0", configuration.get("gtuVersion").asText());
    }

    @Test
    void voteCountingTypesAreListedAndFoundById() {
        assertEquals(5, json("GET", "/v1/voteCountingTypes", null).size());
        assertEquals("borda", json("GET", "/v1/voteCountingTypes/4", null).get("name").asText());
        // With five types listed, id 6 gives 404.
        assertEquals(404, call("GET", "/v1/voteCountingTypes/6", null).statusCode());
    }
}
