/*
 * Manages user accounts and what belongs to them: email addresses with mailed validation tokens,
 * login-provider credentials, a password and an avatar reference, all kept in the shared Store.
 * Most address, credential and avatar operations come in pairs. One takes an authorization value
 * resolved through AuthApi.connectedUser, and the other takes an already resolved User; both run
 * the same checks. Every new address goes through newAddress, which calls free to refuse a
 * malformed or taken address and sendValidation to set the token that validateUserEmail later
 * compares. The static blank helper is also used by the resource and report APIs.
 */
package org.chorem.pollen.rest.api.v1;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.core.Response;

import org.chorem.pollen.rest.api.Credential;
import org.chorem.pollen.rest.api.EmailAddress;
import org.chorem.pollen.rest.api.LoginProvider;
import org.chorem.pollen.rest.api.Mail;
import org.chorem.pollen.rest.api.PollenResource;
import org.chorem.pollen.rest.api.Store;
import org.chorem.pollen.rest.api.User;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * Users, their addresses, credentials and avatars.
 */
public class PollenUserApi {
    public User createUser(User user) {
        // Only the email and password are required; the name may be null.
        if (user == null || blank(user.email) || blank(user.password)) {
            throw new BadRequestException("A user needs an email and a password");
        }
        // A fresh User is built from the body's name and password alone, so any other field the
        // client sends is ignored.
        User created = new User();
        created.name = user.name;
        created.changePassword(user.password);
        // newAddress runs before addUser, so an invalid, taken or unmailable address fails before
        // any user is stored.
        return addUser(created, newAddress(user.email));
    }

    /** Stores the user with that address as its default one. */
    static User addUser(User user, EmailAddress address) {
        // The first address becomes the default, and user.email mirrors it. setDefaultEmailAddress
        // and saveEmailAddress keep this mirror in step.
        address.defaultAddress = true;
        user.emails.add(address);
        user.email = address.email;
        return Store.add(user);
    }

    /** Stores and mails a new address; drops it if the mail fails. */
    static EmailAddress newAddress(String email) {
        EmailAddress address = new EmailAddress();
        address.email = free(email);
        // Stored before mailing so that a failed mail can be undone with Store.remove. The
        // exception is then rethrown to the caller, so no unmailed address stays stored.
        Store.add(address);
        try {
            sendValidation(address);
        } catch (RuntimeException e) {
            Store.remove(address);
            throw e;
        }
        return address;
    }

    /** The address; 400 when blank or not an address, 409 when used. */
    static String free(String email) {
        // The checks run in order: a blank or malformed value gives 400 before the store is
        // searched for a duplicate.
        if (blank(email) || !PollApi.isEmail(email)) {
            throw new BadRequestException("An email address is needed");
        }
        if (Store.all(EmailAddress.class).anyMatch(address -> address.email.equals(email))) {
            throw new ClientErrorException(email + " is already used", 409);
        }
        return email;
    }

    /** Gives the address a new validation token and mails its validation link. */
    static void sendValidation(EmailAddress address) {
        // A new random token replaces any earlier one, so a link from a previous mail no longer
        // passes validateUserEmail.
        address.token = UUID.randomUUID().toString();
        Mail.send(address.email, "Validate your email address", "Open this link to validate " + address.email + ": "
                + Mail.url() + "/users/me/emails/" + address.id + "/validated?token=" + address.token);
    }

    static boolean blank(String value) {
        return value == null || value.isBlank();
    }

    /** The item, when the list holds it; 404 otherwise. */
    static <T> T own(List<T> list, T item) {
        // List.contains compares with equals, so an item held only in another user's list gives
        // 404.
        if (!list.contains(item)) {
            throw new NotFoundException("Not in this list");
        }
        return item;
    }

    /** The user linked to that provider account. */
    static Optional<User> byCredential(String providerId, String externalId) {
        // Finds the first user holding a credential whose provider id and external id both match;
        // the result is empty when no user does.
        return Store.all(User.class).filter(user -> user.credentials.stream().anyMatch(credential ->
                credential.providerId.equals(providerId) && credential.externalId.equals(externalId))).findFirst();
    }

    public User editUser(User user, User body) {
        // Only the name is taken from the body; the email, password and addresses change through
        // their own methods.
        user.name = body.name;
        return user;
    }

    public User getUser(User user) {
        return user;
    }

    public User getConnectedUser(String authorization) {
        return AuthApi.connectedUser(authorization);
    }

    public List<User> getUsers() {
        return Store.all(User.class).toList();
    }

    public void deleteUser(User user) {
        // Addresses and credentials are removed from the store along with the user, so none of
        // them stay there on their own.
        user.emails.forEach(Store::remove);
        user.credentials.forEach(Store::remove);
        Store.remove(user);
        // Removing through the map's values view drops every session entry whose value is this
        // user's id.
        Store.sessions().values().removeIf(user.id::equals);
    }

    public void changePasswordPost(String authorization, Map<String, String> change) {
        // POST and PUT share one behavior.
        changePasswordPut(authorization, change);
    }

    /** Changes the password: {oldPassword, newPassword}. */
    public void changePasswordPut(String authorization, Map<String, String> change) {
        User user = AuthApi.connectedUser(authorization);
        // A blank new password and a wrong old password both give the same 400, and the stored
        // password is left unchanged in either case.
        if (blank(change.get("newPassword")) || !user.checkPassword(change.get("oldPassword"))) {
            throw new BadRequestException("Wrong old password");
        }
        user.changePassword(change.get("newPassword"));
    }

    public EmailAddress addEmailAddress(String authorization, EmailAddress address) {
        return addEmailAddress(AuthApi.connectedUser(authorization), address);
    }

    public EmailAddress addEmailAddress(User user, EmailAddress address) {
        // The added address is not the default. It joins the user's list only after newAddress has
        // stored and mailed it.
        EmailAddress added = newAddress(address.email);
        user.emails.add(added);
        return added;
    }

    public EmailAddress saveEmailAddress(String authorization, EmailAddress address, EmailAddress body) {
        return saveEmailAddress(AuthApi.connectedUser(authorization), address, body);
    }

    public EmailAddress saveEmailAddress(User user, EmailAddress address, EmailAddress body) {
        // own gives 404 for an address the user does not hold. free then gives 409 even when the
        // body repeats the address's current email, because that address is itself in the store.
        own(user.emails, address).email = free(body.email);
        // A changed address must be validated again. The new token is mailed below, and a failing
        // mail propagates after the email has already been changed.
        address.validated = false;
        // Keeps user.email equal to the default address's email.
        if (address.defaultAddress) {
            user.email = address.email;
        }
        sendValidation(address);
        return address;
    }

    public void removeEmailAddress(String authorization, EmailAddress address) {
        removeEmailAddress(AuthApi.connectedUser(authorization), address);
    }

    public void removeEmailAddress(User user, EmailAddress address) {
        // The default address can never be removed, so a user always keeps the default that
        // addUser set or that setDefaultEmailAddress moved.
        if (own(user.emails, address).defaultAddress) {
            throw new BadRequestException("The default address cannot be removed");
        }
        user.emails.remove(address);
        Store.remove(address);
    }

    public User setDefaultEmailAddress(String authorization, EmailAddress address) {
        return setDefaultEmailAddress(AuthApi.connectedUser(authorization), address);
    }

    public User setDefaultEmailAddress(User user, EmailAddress address) {
        own(user.emails, address);
        // The identity comparison leaves exactly one address in the list flagged as default.
        user.emails.forEach(each -> each.defaultAddress = each == address);
        user.email = address.email;
        return user;
    }

    public EmailAddress validateUserEmail(EmailAddress address, String token) {
        // A null token, or one that differs from the address's current token, gives 400. The token
        // stays set after success, so opening the same link again validates again without error.
        if (token == null || !token.equals(address.token)) {
            throw new BadRequestException("Wrong validation token");
        }
        address.validated = true;
        return address;
    }

    public EmailAddress validateUserEmail(User user, EmailAddress address) {
        // Marks the address validated without any token; the only requirement is that the user
        // holds it.
        own(user.emails, address).validated = true;
        return address;
    }

    public Credential addUserCredential(String authorization, Credential credential) {
        User user = AuthApi.connectedUser(authorization);
        // The provider is looked up by providerId before the other checks; the found provider
        // itself is not used.
        Store.find(LoginProvider.class, credential.providerId);
        // A blank or missing external id gives 400 before any duplicate search.
        if (blank(credential.externalId)) {
            throw new BadRequestException("No externalId");
        }
        // A provider account already linked to any user, this one included, gives 409.
        if (byCredential(credential.providerId, credential.externalId).isPresent()) {
            throw new ClientErrorException("Already linked", 409);
        }
        user.credentials.add(Store.add(credential));
        return credential;
    }

    public void deleteUserCredential(String authorization, Credential credential) {
        User user = AuthApi.connectedUser(authorization);
        // own gives 404 for a credential the user does not hold, before anything is removed from
        // the list or the store.
        user.credentials.remove(own(user.credentials, credential));
        Store.remove(credential);
    }

    public PollenResource createResource(String authorization, String name, String contentType, byte[] bytes) {
        // Runs the same upload checks as PollenResourceApi.createResource, but records the
        // caller's id as the resource owner.
        return PollenResourceApi.store(name, contentType, bytes, AuthApi.connectedUser(authorization).id);
    }

    public User setAvatar(String authorization, Map<String, String> avatar) {
        User user = AuthApi.connectedUser(authorization);
        // Only the id of the found resource is kept on the user; the image stays a separate stored
        // resource.
        user.avatar = Store.find(PollenResource.class, avatar.get("resourceId")).id;
        return user;
    }

    public Response getUserAvatar(User user) {
        // Serves the avatar's raw bytes with its stored content type through
        // PollenResourceApi.getResource.
        return new PollenResourceApi().getResource(Store.find(PollenResource.class, user.avatar));
    }

    public void deleteUserAvatar(String authorization) {
        deleteUserAvatar(AuthApi.connectedUser(authorization));
    }

    public void deleteUserAvatar(User user) {
        // Only the reference is cleared; the resource itself stays in the store.
        user.avatar = null;
    }

    /**
     * Each class casts r to this API and the entries of a, in parameter order, to the parameter
     * types. Overloads whose first argument is a String take the authorization value, and those
     * whose first argument is a User take an already resolved user. Invokers of void methods
     * return null.
     */
    public interface quarkusrestinvoker {
        class addEmailAddress_5e2172c212147c1b1f108c28eaa9f476c3c4cd50 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).addEmailAddress((String) a[0], (EmailAddress) a[1]);
            }
        }

        class addEmailAddress_55c2f9a3d8fc9ec44366e0dcac047ff348087256 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).addEmailAddress((User) a[0], (EmailAddress) a[1]);
            }
        }

        class addUserCredential_b31a5d12e7551738c777d3ad7ae6a62668bbae40 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).addUserCredential((String) a[0], (Credential) a[1]);
            }
        }

        class changePasswordPost_00ee3eb3192c95e65fb6ba7c9063d4e5a85dfd06 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((PollenUserApi) r).changePasswordPost((String) a[0], (Map<String, String>) a[1]);
                return null;
            }
        }

        class createResource_baedcba841f14c058c651f9588876de9eadeee27 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).createResource((String) a[0], (String) a[1], (String) a[2], (byte[]) a[3]);
            }
        }

        class createUser_92708a1fe48392fc6c1dcef23e98a324321c3b66 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).createUser((User) a[0]);
            }
        }

        class editUser_5ede6a8943d9cb9bdae01efcf7a81ea3f4ece02d implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).editUser((User) a[0], (User) a[1]);
            }
        }

        class saveEmailAddress_492d3a313547bc3d2fb057339c2abce7f4460b86 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).saveEmailAddress((String) a[0], (EmailAddress) a[1], (EmailAddress) a[2]);
            }
        }

        class saveEmailAddress_0dfded97bc0f152815e9df6c0bf3c5daaa5c9c57 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).saveEmailAddress((User) a[0], (EmailAddress) a[1], (EmailAddress) a[2]);
            }
        }

        class setAvatar_7287e670f196ce90dc0e87c630e668dbee3e9543 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).setAvatar((String) a[0], (Map<String, String>) a[1]);
            }
        }

        class getConnectedUser_23f2ca88b23c3f3f64c3286c09dce1ae37d6d3bf implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).getConnectedUser((String) a[0]);
            }
        }

        class getUser_b96235efcf17738aad4f329dc36a37fd23e80cac implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).getUser((User) a[0]);
            }
        }

        class getUserAvatar_aeeedf4828d162a486b52ceca198da934b60f692 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).getUserAvatar((User) a[0]);
            }
        }

        class getUsers_592cd3c7eb2465b9f53c18b42c8822752fe4bf6e implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).getUsers();
            }
        }

        class deleteUser_42a5e9fda64332678c307c36a6c9d2901ee665c0 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((PollenUserApi) r).deleteUser((User) a[0]);
                return null;
            }
        }

        class deleteUserAvatar_ea13bd334a3323bcf83ce8f395f1bc3ca7844f2a implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((PollenUserApi) r).deleteUserAvatar((String) a[0]);
                return null;
            }
        }

        class deleteUserAvatar_d6d98477ba81441d675c118b948f64ecbbb7b338 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((PollenUserApi) r).deleteUserAvatar((User) a[0]);
                return null;
            }
        }

        class deleteUserCredential_e3f1bbf7d3b6b63ea27a66e77dd9a88b0b3de395 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((PollenUserApi) r).deleteUserCredential((String) a[0], (Credential) a[1]);
                return null;
            }
        }

        class removeEmailAddress_4823f64331ff5c963046f78da8082ad6ff93101c implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((PollenUserApi) r).removeEmailAddress((String) a[0], (EmailAddress) a[1]);
                return null;
            }
        }

        class removeEmailAddress_22e103c68ee7144bdd12d7a7c9a070fec5e596b2 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((PollenUserApi) r).removeEmailAddress((User) a[0], (EmailAddress) a[1]);
                return null;
            }
        }

        class changePasswordPut_8f108f140e395c01a669630c86f39c6dec1ab9b6 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((PollenUserApi) r).changePasswordPut((String) a[0], (Map<String, String>) a[1]);
                return null;
            }
        }

        class setDefaultEmailAddress_1c4620d2c54e54668d67d093a6e62de468ccce54 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).setDefaultEmailAddress((String) a[0], (EmailAddress) a[1]);
            }
        }

        class setDefaultEmailAddress_3b78a2b76952bb51b410d907a31734459420ac0e implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).setDefaultEmailAddress((User) a[0], (EmailAddress) a[1]);
            }
        }

        class validateUserEmail_1ff62523cac0d971d1daf8b43b3fe83813da3c69 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).validateUserEmail((EmailAddress) a[0], (String) a[1]);
            }
        }

        class validateUserEmail_b5f3d6f026c71c4b7a1004a43bb6098e29e239d1 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenUserApi) r).validateUserEmail((User) a[0], (EmailAddress) a[1]);
            }
        }
    }
}
