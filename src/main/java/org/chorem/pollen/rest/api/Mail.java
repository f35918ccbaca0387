/*
 * Static helpers that read MicroProfile Config on every call: url returns the base for links, and
 * send builds a fresh SMTP session per message and sends one plain-text mail, blocking until it is
 * sent and turning any JavaMail failure into an unchecked exception.
 */
package org.chorem.pollen.rest.api;

import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Sends the service's mails to the SMTP server of pollen.smtp.host and pollen.smtp.port. Links in
 * mails start with pollen.url.
 */
public final class Mail {
    private Mail() {
    }

    public static String url() {
        return ConfigProvider.getConfig().getValue("pollen.url", String.class);
    }

    /**
     * Throws NoSuchElementException, not the wrapped exception, if host, port or from is not
     * configured, because getValue fails outside the catch.
     */
    public static void send(String to, String subject, String text) {
        Config config = ConfigProvider.getConfig();
        Properties properties = new Properties();
        properties.put("mail.smtp.host", config.getValue("pollen.smtp.host", String.class));
        properties.put("mail.smtp.port", config.getValue("pollen.smtp.port", String.class));
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(properties));
            message.setFrom(new InternetAddress(config.getValue("pollen.smtp.from", String.class)));
            // InternetAddress.parse accepts a comma-separated list, so one call may address
            // several recipients; a malformed address throws AddressException, which is a
            // MessagingException, and so lands in the catch below.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(subject);
            message.setText(text);
            Transport.send(message);
        } catch (MessagingException e) {
            throw new IllegalStateException("Mail to " + to + " failed: " + e.getMessage(), e);
        }
    }
}
