package org.chorem.pollen.rest.api.v1;

import java.util.UUID;

import jakarta.ws.rs.NotAuthorizedException;

import org.chorem.pollen.rest.api.Credentials;
import org.chorem.pollen.rest.api.Session;
import org.chorem.pollen.rest.api.Store;
import org.chorem.pollen.rest.api.User;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * Sessions: log in and out, lost passwords, address validation mails and login providers.
 */
public class AuthApi {
    public Session login(Credentials credentials) {
        User user = Store.all(User.class)
                .filter(candidate -> candidate.emails.stream().anyMatch(address -> address.email.equals(credentials.login)))
                .findFirst().filter(candidate -> candidate.checkPassword(credentials.password))
                .orElseThrow(() -> new NotAuthorizedException("Wrong login or password", "Bearer"));
        return open(user);
    }

    /** Opens a session for the user. */
    static Session open(User user) {
        Session session = new Session();
        session.token = UUID.randomUUID().toString();
        session.user = user;
        Store.sessions().put(session.token, user.id);
        return session;
    }

    /** The user of the session whose token the Authorization header holds; 401 when there is none. */
    public static User connectedUser(String authorization) {
        String userId = authorization == null || !authorization.startsWith("Bearer ") ? null
                : Store.sessions().get(authorization.substring("Bearer ".length()));
        if (userId == null) {
            throw new NotAuthorizedException("Not logged in", "Bearer");
        }
        return Store.find(User.class, userId);
    }

    public interface quarkusrestinvoker {
        class login_85bfe98d1a235bffb1d923e0649949e64e0f7038 implements EndpointInvoker {
            public Object invoke(Object resource, Object[] args) {
                return ((AuthApi) resource).login((Credentials) args[0]);
            }
        }
    }
}
