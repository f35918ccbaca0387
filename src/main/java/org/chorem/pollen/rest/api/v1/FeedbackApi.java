package org.chorem.pollen.rest.api.v1;

/**
 * Feedback sent by users to the people who run the service.
 */
public class FeedbackApi {
}
