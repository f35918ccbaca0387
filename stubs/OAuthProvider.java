/*
 * A plain stand-in for an OAuth2 sign-in provider, not the real service. Run: java stubs/OAuthProvider.java PORT
 * GET /authorize?login=EMAIL&state=S&redirect_uri=U issues a code C for that login, redirecting to U?code=C&state=S;
 * POST /token (form code=C) gives {"access_token":T}; GET /userinfo (Bearer T) gives {"sub","email"}.
 */

import com.sun.net.httpserver.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class OAuthProvider {
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/authorize", exchange -> {
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            String code = UUID.randomUUID().toString();
            String back = query.get("redirect_uri");
            // Codes are issued for any login given in the query, with no sign-in and no client
            // check, unlike a real provider.
            CODES.put(code, query.get("login"));
            exchange.getResponseHeaders().add("Location",
                    back + (back.contains("?") ? "&" : "?") + "code=" + code + "&state=" + query.get("state"));
            answer(exchange, 302, "");
        });
        server.createContext("/token", exchange -> {
            // Only the code is read; grant_type, client credentials and redirect_uri, which an
            // OAuth2 token endpoint checks, are ignored.
            String login = CODES.remove(params(new String(exchange.getRequestBody().readAllBytes())).getOrDefault("code", ""));
            String token = UUID.randomUUID().toString();
            if (login != null) {
                TOKENS.put(token, login);
            }
            answer(exchange, login == null ? 400 : 200,
                    login == null ? "{\"error\":\"invalid_grant\"}" : "{\"access_token\":\"" + token + "\"}");
        });
        server.createContext("/userinfo", exchange -> {
            String login = TOKENS.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", ""));
            answer(exchange, login == null ? 401 : 200, login == null ? "{\"error\":\"invalid_token\"}"
                    : "{\"sub\":\"" + UUID.nameUUIDFromBytes(login.getBytes()) + "\",\"email\":\"" + login + "\"}");
        });
        server.start();
        System.out.println("OAuth2 stand-in on port " + args[0]);
    }

    static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : String.valueOf(query).split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", java.nio.charset.StandardCharsets.UTF_8));
        }
        return params;
    }

    static void answer(HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes();
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
