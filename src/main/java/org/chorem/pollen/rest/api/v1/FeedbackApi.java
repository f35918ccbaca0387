/*
 * Checks a user's feedback and mails it to the address configured under pollen.feedback.to; the
 * nested invoker forwards its one argument to addFeedBack.
 */
package org.chorem.pollen.rest.api.v1;

import jakarta.ws.rs.BadRequestException;

import org.chorem.pollen.rest.api.Feedback;
import org.chorem.pollen.rest.api.Mail;
import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * Feedback sent by users to the people who run the service.
 */
public class FeedbackApi {
    public void addFeedBack(Feedback feedback) {
        // A blank message answers 400 and nothing is sent. The sender's email appears only in the
        // subject, and the recipient is read from configuration on every call.
        if (PollenUserApi.blank(feedback.message)) {
            throw new BadRequestException("A feedback needs a message");
        }
        Mail.send(ConfigProvider.getConfig().getValue("pollen.feedback.to", String.class),
                "Feedback from " + feedback.email, feedback.message);
    }

    public interface quarkusrestinvoker {
        class addFeedBack_2090bb1eadceeb8878fdf745b5bf7340925686b4 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((FeedbackApi) r).addFeedBack((Feedback) a[0]);
                return null;
            }
        }
    }
}
