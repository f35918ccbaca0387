/*
 * Handles logins and sessions on top of the Store. A password login finds a user by any of its
 * email addresses, checks the hash and opens a session: a random token mapped to the user id in
 * Store.sessions(). connectedUser reverses that mapping for every call that needs a user. A
 * provider login takes two steps that share STATES: getLoginProviderUrl issues a state, and
 * loginProvider must get it back once before it trades the code for a token and reads the user
 * info. Each nested invoker class casts an argument array and calls one method.
 */
package org.chorem.pollen.rest.api.v1;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.NotFoundException;

import org.chorem.pollen.rest.api.Credential;
import org.chorem.pollen.rest.api.Credentials;
import org.chorem.pollen.rest.api.EmailAddress;
import org.chorem.pollen.rest.api.LoginProvider;
import org.chorem.pollen.rest.api.Mail;
import org.chorem.pollen.rest.api.Session;
import org.chorem.pollen.rest.api.Store;
import org.chorem.pollen.rest.api.User;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Sessions: log in and out, lost passwords, address validation mails and login providers.
 */
public class AuthApi {
    /** The unused states getLoginProviderUrl issued, with their provider id. */
    private static final Map<String, String> STATES = new ConcurrentHashMap<>();

    public Session login(Credentials credentials) {
        // Same check as login2Post, with login and password taken from one body.
        return login2Post(credentials.login, credentials.password);
    }

    public Session login2Post(String login, String password) {
        // A wrong password and an unknown email both give the same 401, so the answer does not
        // tell which one failed.
        return open(byEmail(login).filter(user -> user.checkPassword(password))
                .orElseThrow(() -> new NotAuthorizedException("Wrong login or password", "Bearer")));
    }

    public Session login2Put(String login, String password) {
        // Same as login2Post, for the PUT form.
        return login2Post(login, password);
    }

    /** The user one of whose addresses is that email. */
    static Optional<User> byEmail(String email) {
        // Scans every user and returns whichever matches first; when two users share an address,
        // the map order decides, and that order is not fixed.
        return Store.all(User.class)
                .filter(user -> user.emails.stream().anyMatch(address -> address.email.equals(email))).findFirst();
    }

    /** Opens a session for the user. */
    static Session open(User user) {
        Session session = new Session();
        // A new random token for each login; nothing here removes earlier tokens, so they stay
        // valid.
        session.token = UUID.randomUUID().toString();
        session.user = user;
        // Only the user id is kept, so connectedUser loads the user again and a removed user
        // answers 404.
        Store.sessions().put(session.token, user.id);
        return session;
    }

    /** The user of the session whose token the Authorization header holds; 401 when there is none. */
    public static User connectedUser(String authorization) {
        // The header must start with exactly "Bearer " with one space. Anything else, a null
        // header or an unknown token all count as not logged in.
        String userId = authorization == null || !authorization.startsWith("Bearer ") ? null
                : Store.sessions().get(authorization.substring("Bearer ".length()));
        if (userId == null) {
            throw new NotAuthorizedException("Not logged in", "Bearer");
        }
        // A token whose user was removed answers 404 rather than 401.
        return Store.find(User.class, userId);
    }

    public void logout(String authorization) {
        // Checks the token first, so a missing or unknown header answers 401 before substring is
        // reached.
        connectedUser(authorization);
        // Removes only this token; other sessions of the same user stay open.
        Store.sessions().remove(authorization.substring("Bearer ".length()));
    }

    /** Mails a new random password, then sets it. */
    public void lostPassword(Credentials credentials) {
        // The user is looked up first, so no password is made or mailed for an unknown login.
        User user = user(credentials);
        // The first 12 characters of a UUID: 8 hex digits, a dash and 3 more hex digits.
        String password = UUID.randomUUID().toString().substring(0, 12);
        // If Mail.send throws, changePassword is never reached and the old password still works.
        Mail.send(credentials.login, "Your new password", "Your new password is: " + password);
        user.changePassword(password);
    }

    public void resendValidationPost(Credentials credentials) {
        // Sends one validation mail per address not yet validated; when all are validated, nothing
        // is sent.
        user(credentials).emails.stream().filter(address -> !address.validated).forEach(PollenUserApi::sendValidation);
    }

    private static User user(Credentials credentials) {
        // Matches any of the user's addresses, not only the email field; an unknown login answers
        // 404.
        return byEmail(credentials.login).orElseThrow(() -> new NotFoundException("No user " + credentials.login));
    }

    public void resendValidationPut(Credentials credentials) {
        // Same as the POST form.
        resendValidationPost(credentials);
    }

    public LoginProvider addLoginProvider(LoginProvider provider) {
        // Checked before it is stored, so a provider missing a field never gets an id.
        return Store.add(check(provider));
    }

    public LoginProvider saveLoginProviderPost(LoginProvider provider, LoginProvider body) {
        // The body is checked, not the stored provider, so a bad body throws before any field
        // changes.
        check(body);
        provider.name = body.name;
        provider.authorizationUrl = body.authorizationUrl;
        provider.tokenUrl = body.tokenUrl;
        provider.userInfoUrl = body.userInfoUrl;
        provider.clientId = body.clientId;
        // A body without a secret keeps the stored one.
        provider.clientSecret = body.clientSecret == null ? provider.clientSecret : body.clientSecret;
        provider.active = body.active;
        return provider;
    }

    public LoginProvider saveLoginProviderPut(LoginProvider provider, LoginProvider body) {
        // Same as the POST form.
        return saveLoginProviderPost(provider, body);
    }

    private static LoginProvider check(LoginProvider provider) {
        // clientSecret is not among the checked fields, so a provider may have none; form then
        // leaves client_secret out of the token request.
        if (Stream.of(provider.name, provider.authorizationUrl, provider.tokenUrl, provider.userInfoUrl, provider.clientId)
                .anyMatch(PollenUserApi::blank)) {
            throw new BadRequestException("A provider needs a name, three URLs and a client id");
        }
        return provider;
    }

    public void deleteLoginProvider(LoginProvider provider) {
        // Removes only the provider; Credential objects that hold its id stay in the Store.
        Store.remove(provider);
    }

    public List<LoginProvider> getAllLoginProviders() {
        // In map order, which is not fixed.
        return Store.all(LoginProvider.class).toList();
    }

    public List<LoginProvider> getActiveLoginProviders() {
        // Inactive providers are left out, and loginProvider refuses them as well.
        return Store.all(LoginProvider.class).filter(provider -> provider.active).toList();
    }

    public List<LoginProvider> getAvailableLoginProviders(String authorization) {
        // 401 when not logged in.
        User user = connectedUser(authorization);
        // Keeps the active providers the user has no credential for, matched by provider id.
        // provider.id is the receiver of equals, so a credential with a null providerId simply
        // does not match.
        return getActiveLoginProviders().stream().filter(provider -> user.credentials.stream()
                .noneMatch(credential -> provider.id.equals(credential.providerId))).toList();
    }

    /** The provider's authorization URL, with a new state. */
    public String getLoginProviderUrl(LoginProvider provider, String redirectUri) {
        // A fresh state on every call. It stays in STATES until loginProvider consumes it, and
        // several may be open at once.
        String state = UUID.randomUUID().toString();
        STATES.put(state, provider.id);
        // Joins with & when the URL already has a query and with ? otherwise: a URL ending in ?x=1
        // gets &response_type=code&client_id=... A null redirectUri is dropped by form.
        return provider.authorizationUrl + (provider.authorizationUrl.contains("?") ? "&" : "?")
                + form("response_type", "code", "client_id", provider.clientId, "redirect_uri", redirectUri, "state", state);
    }

    /** OAuth2, through an active provider: trades the code for a token, reads the user info, logs in (or creates) that user. */
    public Session loginProvider(LoginProvider provider, String code, String state, String redirectUri) {
        // STATES.remove reads and consumes the state in one step, so a state works once and only
        // for the provider that issued it. The null test must come first, because
        // ConcurrentHashMap.remove throws on a null key. When the provider is inactive, || stops
        // early and the state is not consumed.
        if (!provider.active || state == null || !provider.id.equals(STATES.remove(state))) {
            throw new NotAuthorizedException("Inactive provider or unknown state", "Bearer");
        }
        // Trades the code for a token with a form POST; form drops a null code or secret. A
        // missing access_token comes back as an empty string from path().asText().
        String token = fetch(HttpRequest.newBuilder(URI.create(provider.tokenUrl))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form("grant_type", "authorization_code", "code", code,
                        "redirect_uri", redirectUri, "client_id", provider.clientId, "client_secret", provider.clientSecret))))
                .path("access_token").asText();
        // Reads the user info with the token sent as a Bearer header.
        JsonNode info = fetch(HttpRequest.newBuilder(URI.create(provider.userInfoUrl)).header("Authorization", "Bearer " + token));
        // A missing field gives an empty string from path().asText(), which the isEmpty test below
        // catches.
        String sub = info.path("sub").asText();
        String email = info.path("email").asText();
        if (sub.isEmpty() || email.isEmpty()) {
            throw new NotAuthorizedException("No sub or email", "Bearer");
        }
        // A credential that already links this provider and sub takes priority over any email
        // match.
        Optional<User> linked = PollenUserApi.byCredential(provider.id, sub);
        // Tries, in order, the linked user, then a user with that email, then a new user whose
        // address is stored as already validated.
        User user = linked.or(() -> byEmail(email)).orElseGet(() -> {
            EmailAddress address = new EmailAddress();
            address.email = email;
            address.validated = true;
            return PollenUserApi.addUser(new User(), Store.add(address));
        });
        // Adds a credential only when none was found, so a user matched by email, or newly made,
        // gets this provider linked and the next login finds it by sub.
        if (linked.isEmpty()) {
            Credential credential = new Credential();
            credential.providerId = provider.id;
            credential.externalId = sub;
            user.credentials.add(Store.add(credential));
        }
        return open(user);
    }

    /** The provider's JSON answer; 401 when it refuses or fails. */
    private static JsonNode fetch(HttpRequest.Builder request) {
        try {
            // A new HttpClient on every call; send blocks until the answer arrives.
            HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
            // Any status other than 200, including 201, counts as a refusal.
            if (response.statusCode() != 200) {
                throw new NotAuthorizedException("Provider answered " + response.statusCode(), "Bearer");
            }
            // A body that is not JSON makes Jackson throw an IOException subtype, which is caught
            // below as a 401.
            return new ObjectMapper().readTree(response.body());
        } catch (IOException | InterruptedException e) {
            // An interrupt ends in the same 401 as an I/O failure.
            throw new NotAuthorizedException("Provider failed: " + e.getMessage(), "Bearer");
        }
    }

    /** Name, value pairs as a form or query string, without the null values. */
    private static String form(String... pairs) {
        // For example, form("a", "x y", "b", null) gives a=x+y: the b pair is dropped and
        // URLEncoder writes the space as +.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                // Only values are URL-encoded and names go in as given; & comes before every kept
                // pair except the first.
                form.append(form.isEmpty() ? "" : "&").append(pairs[i]).append('=')
                        .append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
            }
        }
        return form.toString();
    }

    /**
     * Holds one small class per endpoint. Each invoke casts the resource r, and the entries of a
     * in the method's parameter order, then calls one method.
     */
    public interface quarkusrestinvoker {
        class addLoginProvider_d7a5a38718fa48d841f75526c9d8595288ffb2c2 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // a[0] is the provider body to store.
                return ((AuthApi) r).addLoginProvider((LoginProvider) a[0]);
            }
        }

        class login_85bfe98d1a235bffb1d923e0649949e64e0f7038 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((AuthApi) r).login((Credentials) a[0]);
            }
        }

        class login2Post_b3bf5cc1a06981298a05742b87e02e2fb06cd67b implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // a[0] is the login and a[1] the password.
                return ((AuthApi) r).login2Post((String) a[0], (String) a[1]);
            }
        }

        class loginProvider_18ff38063b9f47d3115e4298570735d07640a9cc implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // Four arguments in order: provider, code, state, redirectUri.
                return ((AuthApi) r).loginProvider((LoginProvider) a[0], (String) a[1], (String) a[2], (String) a[3]);
            }
        }

        class lostPassword_b4e7c467f70cc50b14f6ca040f725f56280b283a implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((AuthApi) r).lostPassword((Credentials) a[0]);
                // lostPassword has no result, so null is returned.
                return null;
            }
        }

        class resendValidationPost_9dbf97f6afc4431f7096244bd8221f3610804e3d implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((AuthApi) r).resendValidationPost((Credentials) a[0]);
                return null;
            }
        }

        class saveLoginProviderPost_d0f5b5af1160b34d31e26a7b36edfb453bd43bd9 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // a[0] is the provider to change, and a[1] the body its values are copied from.
                return ((AuthApi) r).saveLoginProviderPost((LoginProvider) a[0], (LoginProvider) a[1]);
            }
        }

        class getActiveLoginProviders_bc445b6fb878865c34b8c6f55a77985b17405778 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((AuthApi) r).getActiveLoginProviders();
            }
        }

        class getAllLoginProviders_99b62dc1baa614446950426377d1e1b239ce8bf8 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((AuthApi) r).getAllLoginProviders();
            }
        }

        class getAvailableLoginProviders_0773d340016ffd6895133110091c4c6c5b216652 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // a[0] is the Authorization text that connectedUser reads.
                return ((AuthApi) r).getAvailableLoginProviders((String) a[0]);
            }
        }

        class getLoginProviderUrl_7e15067bfbd3c188e7f99fb4f41e96c2bb311e7f implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // a[0] is the provider and a[1] the redirect URI.
                return ((AuthApi) r).getLoginProviderUrl((LoginProvider) a[0], (String) a[1]);
            }
        }

        class deleteLoginProvider_1f9725df8a507ec1175302ccf31e5c1c7db21b71 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((AuthApi) r).deleteLoginProvider((LoginProvider) a[0]);
                return null;
            }
        }

        class logout_385541dd9e8c76a536cc8acaa62c5cb730e7895a implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((AuthApi) r).logout((String) a[0]);
                // logout has no result, so null is returned.
                return null;
            }
        }

        class login2Put_60726b5a897b355d6624c3599b1899663c5652ef implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((AuthApi) r).login2Put((String) a[0], (String) a[1]);
            }
        }

        class resendValidationPut_f127c9d3da2b6c869e9675e4ef9de1364dc5f04c implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((AuthApi) r).resendValidationPut((Credentials) a[0]);
                return null;
            }
        }

        class saveLoginProviderPut_12cdd229080c37a463f71e19e667f1b331e8f3b6 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // Same argument order as the POST form.
                return ((AuthApi) r).saveLoginProviderPut((LoginProvider) a[0], (LoginProvider) a[1]);
            }
        }
    }
}
