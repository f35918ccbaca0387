/*
 * Public-field data holder; created is a plain String, so its date format is not checked.
 */
package org.chorem.pollen.rest.api;

/**
 * A comment on a poll, or on one of its choices when choiceId is set.
 */
public class Comment extends Stored {
    public String pollId;
    public String choiceId;
    public String authorName;
    public String text;
    public String created;
}
