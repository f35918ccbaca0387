/*
 * Boots the whole program once inside the test JVM, with its HTTP port and SMTP target pointed at
 * free local ports, and gives tests static helpers to call it. The static block runs on the first
 * use of any member, so every test class in the JVM shares one server and one GreenMail inbox.
 * call builds and sends a raw request; json wraps it, failing on any non-2xx answer and parsing
 * the body; session chains two json calls to sign up and log in a fresh user.
 */
package org.chorem.pollen.rest.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.UUID;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import io.quarkus.runner.ApplicationImpl;

/**
 * Starts the real program once, as its main does, on a free port, with GreenMail taking its mail,
 * and calls it over HTTP.
 */
public final class PollenServer {
    public static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Holds every message the program sends over SMTP; it is started before the program so that
     * even the program's first mail has a listener.
     */
    public static final GreenMail MAIL;
    private static final String BASE;
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    static {
        int smtpPort = freePort();
        MAIL = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        MAIL.start();
        int port = freePort();
        // The properties are set before start because the program reads its port and SMTP settings
        // when it boots; BASE is only assigned once start has returned.
        System.setProperty("quarkus.http.port", String.valueOf(port));
        System.setProperty("pollen.smtp.host", "127.0.0.1");
        System.setProperty("pollen.smtp.port", String.valueOf(smtpPort));
        new ApplicationImpl().start(new String[0]);
        BASE = "http://localhost:" + port + "/pollen-rest-api";
    }

    private PollenServer() {
    }

    /**
     * Binding port 0 makes the system pick an unused port; the socket is closed on return so the
     * number can be handed to GreenMail or the program.
     */
    public static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Creates a user with a new address and logs it in; returns the Authorization header (name,
     * value) of its session.
     */
    public static String[] session(String name) {
        // The random UUID keeps the address unique, so two calls with the same name still sign up
        // two users.
        String email = name + "-" + UUID.randomUUID() + "@example.org";
        json("POST", "/v1/users", Map.of("name", name, "email", email, "password", "secret"));
        String token = json("POST", "/v1/auth/login", Map.of("login", email, "password", "secret")).get("token").asText();
        return new String[] { "Authorization", "Bearer " + token };
    }

    /** Sends a request; a body that is not a String is sent as JSON. Headers come as name, value pairs. */
    public static HttpResponse<String> call(String method, String path, Object body, String... headers) {
        try {
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(BASE + path));
            // A String body is sent as is with no Content-Type, so its caller must pass one in
            // headers; null sends no body at all.
            String text = body == null || body instanceof String ? (String) body : JSON.writeValueAsString(body);
            if (body != null && !(body instanceof String)) {
                request.header("Content-Type", "application/json");
            }
            if (headers.length > 0) {
                request.headers(headers);
            }
            request.method(method, text == null ? HttpRequest.BodyPublishers.noBody()
                    : HttpRequest.BodyPublishers.ofString(text));
            return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a request that must succeed and reads its JSON answer. */
    public static JsonNode json(String method, String path, Object body, String... headers) {
        HttpResponse<String> response = call(method, path, body, headers);
        // Integer division keeps the hundreds digit: 204 gives 2 and passes, while 404 gives 4 and
        // fails with method, path, status and body in the message.
        if (response.statusCode() / 100 != 2) {
            throw new AssertionError(method + " " + path + " answered " + response.statusCode() + ": " + response.body());
        }
        try {
            return JSON.readTree(response.body());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
