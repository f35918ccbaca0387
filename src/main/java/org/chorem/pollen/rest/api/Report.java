/*
 * Plain data of a report, kept in the Store. A null targetId means the poll itself is reported.
 */
package org.chorem.pollen.rest.api;

/**
 * A report of abuse on a poll, or on a vote or comment of it when targetId is set.
 */
public class Report extends Stored {
    public String pollId;
    public String targetId;
    public String reason;
    public String authorName;
    public boolean handled;
    public String created;
}
