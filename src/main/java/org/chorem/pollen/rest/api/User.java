/*
 * Holds a user and hashes its password. changePassword stores a random 16-byte salt and a PBKDF2
 * hash as Base64 text "salt:hash". checkPassword splits that text, hashes the given password again
 * with the same salt and compares the two hashes.
 */
package org.chorem.pollen.rest.api;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user of the service. The password is read on creation only and kept as a salted hash.
 */
public class User extends Stored {
    public String name;
    public String email;
    public List<EmailAddress> emails = new ArrayList<>();
    public List<Credential> credentials = new ArrayList<>();
    public String avatar;
    public String gtuVersion;
    /**
     * Jackson reads password from a request body but never writes it back out.
     */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    public String password;
    @JsonIgnore
    public String passwordHash;

    public void changePassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        passwordHash = Base64.getEncoder().encodeToString(salt) + ":" + hash(password, salt);
        // Clears the plain password once it is hashed, so only passwordHash keeps it.
        this.password = null;
    }

    public boolean checkPassword(String password) {
        // A user with no hash, or a null password, never matches.
        if (passwordHash == null || password == null) {
            return false;
        }
        String[] parts = passwordHash.split(":");
        return parts[1].equals(hash(password, Base64.getDecoder().decode(parts[0])));
    }

    private static String hash(String password, byte[] salt) {
        try {
            // 10000 iterations and a 256-bit key; changing either makes every stored hash stop
            // matching.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.getEncoder().encodeToString(hash);
        } catch (GeneralSecurityException e) {
            // Turns the checked failure into an unchecked exception, so callers need no handling.
            throw new IllegalStateException(e);
        }
    }
}
