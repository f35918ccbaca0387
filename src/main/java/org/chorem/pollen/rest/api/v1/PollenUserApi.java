package org.chorem.pollen.rest.api.v1;

import java.util.UUID;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ClientErrorException;

import org.chorem.pollen.rest.api.EmailAddress;
import org.chorem.pollen.rest.api.Mail;
import org.chorem.pollen.rest.api.Store;
import org.chorem.pollen.rest.api.User;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * Users, their addresses, credentials and avatars.
 */
public class PollenUserApi {
    public User createUser(User user) {
        if (user == null || blank(user.email) || blank(user.password)) {
            throw new BadRequestException("A user needs an email and a password");
        }
        if (Store.all(EmailAddress.class).anyMatch(address -> address.email.equals(user.email))) {
            throw new ClientErrorException("Address " + user.email + " is already used", 409);
        }
        User created = new User();
        created.name = user.name;
        created.changePassword(user.password);
        Store.add(created);
        EmailAddress address = new EmailAddress();
        address.email = user.email;
        address.defaultAddress = true;
        created.emails.add(Store.add(address));
        created.email = address.email;
        sendValidation(address);
        return created;
    }

    /** Gives the address a new validation token and mails its validation link. */
    static void sendValidation(EmailAddress address) {
        address.token = UUID.randomUUID().toString();
        Mail.send(address.email, "Validate your email address", "Open this link to validate " + address.email + ": "
                + Mail.url() + "/users/me/emails/" + address.id + "/validated?token=" + address.token);
    }

    static boolean blank(String value) {
        return value == null || value.isBlank();
    }

    public interface quarkusrestinvoker {
        class createUser_92708a1fe48392fc6c1dcef23e98a324321c3b66 implements EndpointInvoker {
            public Object invoke(Object resource, Object[] args) {
                return ((PollenUserApi) resource).createUser((User) args[0]);
            }
        }
    }
}
