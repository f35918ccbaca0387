/*
 * Tests the server's sign-in flows against a running server, using PollenServer's call and json
 * helpers and its MAIL server. Password sessions are opened, checked through /users/me and closed
 * on both API versions. A lost password is read back from mail. External sign-in registers a
 * provider whose URLs point at a separate process, started once per class from
 * stubs/OAuthProvider.java. signIn drives that process to get the code and state, which the
 * server's provider login route then checks.
 */
package org.chorem.pollen.rest.api;

import static org.chorem.pollen.rest.api.PollenServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.icegreen.greenmail.util.GreenMailUtil;

/**
 * Sessions, lost passwords, and sign-in through the login provider stand-in of stubs/.
 */
class AuthTest {
    /**
     * Header name and value pair appended to call or json so the body goes out as a url-encoded
     * form.
     */
    static final String[] FORM = { "Content-Type", "application/x-www-form-urlencoded" };
    static Process stub;
    static String stubUrl;

    @BeforeAll
    static void startStub() throws Exception {
        int port = freePort();
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/OAuthProvider.java", "" + port).start();
        // Blocks until the provider process writes its first byte or exits, so no test uses
        // stubUrl before the process has answered.
        stub.getInputStream().read();
        stubUrl = "http://localhost:" + port;
    }

    @AfterAll
    static void stopStub() {
        stub.destroy();
    }

    /** The last mail to that (unique) address. */
    static String mail(String to) {
        // Each test mails a fresh UUID address, so this lookup sees only that test's messages. The
        // last one is the newest, and an empty result throws.
        var mails = MAIL.getReceivedMessagesForDomain(to);
        return GreenMailUtil.getBody(mails[mails.length - 1]).trim();
    }

    @Test
    void loginOpensASessionUntilLogoutAndPasswordIsChangedOrMailed() {
        String email = UUID.randomUUID() + "@example.org";
        json("POST", "/v1/users", Map.of("email", email, "password", "pw"));
        String token = json("POST", "/v2/auth/login", Map.of("login", email, "password", "pw")).get("token").asText();
        String[] auth = { "Authorization", "Bearer " + token };
        assertEquals(email, json("GET", "/v2/users/me", null, auth).get("email").asText());
        assertEquals(200, call("PUT", "/v1/auth/login2", "login=" + email + "&password=pw", FORM).statusCode());
        assertEquals(401, call("POST", "/v1/auth/login", Map.of("login", email, "password", "bad")).statusCode());
        assertEquals(400, call("POST", "/v1/users/me/password", Map.of("oldPassword", "bad", "newPassword", "n"), auth).statusCode());
        call("PUT", "/v1/users/me/password", Map.of("oldPassword", "pw", "newPassword", "n"), auth);
        call("DELETE", "/v1/auth/login", null, auth);
        assertEquals(401, call("GET", "/v1/users/me", null, auth).statusCode());
        assertEquals(401, call("GET", "/v1/users/me", null).statusCode());
        // Replacing the token inside the same array keeps auth usable. Logging in with password n
        // proves the earlier change took.
        auth[1] = "Bearer " + json("POST", "/v1/auth/login2", "login=" + email + "&password=n", FORM).get("token").asText();
        call("DELETE", "/v2/auth/login", null, auth);
        assertEquals(401, call("GET", "/v1/users/me", null, auth).statusCode());
        call("POST", "/v1/auth/lostPassword", Map.of("login", email));
        // The mailed body ends in the new password after its last ": ", and the regex keeps only
        // that part for the next login.
        json("POST", "/v1/auth/login", Map.of("login", email, "password", mail(email).replaceAll(".*: ", "")));
    }

    /**
     * Returned as ObjectNode so tests can change fields with put and send the whole node back.
     */
    static ObjectNode provider() {
        return (ObjectNode) json("POST", "/v1/auth/providers", Map.of("name", "S", "authorizationUrl", stubUrl + "/authorize",
                "tokenUrl", stubUrl + "/token", "userInfoUrl", stubUrl + "/userinfo", "clientId", "pollen"));
    }

    /** Signs in at the provider; returns the form to post back. */
    static String signIn(String providerId, String login) throws Exception {
        String url = call("GET", "/v1/auth/providers/" + providerId + "/url?redirectUri=b", null).body();
        var connection = (java.net.HttpURLConnection) new java.net.URL(url + "&login=" + login).openConnection();
        // Redirects stay off so the provider's Location header, which holds code and state, can be
        // read instead of followed.
        connection.setInstanceFollowRedirects(false);
        // With the one-letter redirectUri b, dropping two characters leaves the query. redirectUri
        // is added back so the posted form names the same one.
        return connection.getHeaderField("Location").substring(2) + "&redirectUri=b";
    }

    @Test
    void signInThroughAProviderCreatesTheUserAndChecksStateAndCode() throws Exception {
        ObjectNode provider = provider();
        String id = provider.get("id").asText();
        String email = UUID.randomUUID() + "@example.org";
        String path = "/v1/auth/providers/" + id + "/login";
        String form = signIn(id, email);
        // A changed state is refused. The untouched form still works on the next line, so the
        // refused attempt did not use it up.
        assertEquals(401, call("POST", path, form.replaceAll("state=[^&]*", "state=x"), FORM).statusCode());
        var session = json("POST", path, form, FORM);
        assertEquals(email, session.at("/user/email").asText());
        assertEquals(id, session.at("/user/credentials/0/providerId").asText());
        // Each signIn gets a fresh code, so replacing only the code is what earns the 401.
        assertEquals(401, call("POST", path, signIn(id, email).replaceAll("code=[^&]*", "code=x"), FORM).statusCode());
        json("PUT", "/v1/auth/providers/" + id, provider.put("active", false));
        assertEquals(401, call("POST", path, signIn(id, email), FORM).statusCode());
    }

    static String ids(String path, String... auth) {
        // Joins every id in the response into one string, so contains works as a substring check
        // on UUIDs.
        return json("GET", path, null, auth).findValuesAsText("id").toString();
    }

    @Test
    void providersFollowEditsDeletionDeactivationAndCredentials() {
        String[] auth = session("lists");
        ObjectNode provider = provider();
        String id = provider.get("id").asText();
        assertTrue(ids("/v1/auth/providers/available", auth).contains(id));
        String credential = json("POST", "/v1/users/me/credentials", Map.of("providerId", id, "externalId", id), auth).get("id").asText();
        // A provider the user already holds a credential for drops out of available until that
        // credential is deleted.
        assertFalse(ids("/v1/auth/providers/available", auth).contains(id));
        call("DELETE", "/v1/users/me/credentials/" + credential, null, auth);
        assertTrue(ids("/v1/auth/providers/available", auth).contains(id));
        String path = "/v1/auth/providers/" + id;
        // put changes provider in place, so the later POST still carries active false.
        json("PUT", path, provider.put("active", false));
        assertFalse(ids("/v1/auth/providers/active").contains(id));
        assertEquals("T", json("POST", path, provider.put("name", "T")).get("name").asText());
        assertTrue(ids("/v1/auth/providers").contains(id));
        call("DELETE", path, null);
        assertFalse(ids("/v1/auth/providers").contains(id));
    }
}
