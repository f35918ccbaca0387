/*
 * Plain data of a poll, kept in the Store under its id. voteCountingType holds the id of an entry
 * of VoteCountingType.ALL.
 */
package org.chorem.pollen.rest.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A poll: its choices, and how its votes are counted.
 */
public class Poll extends Stored {
    public String title;
    public String description;
    /**
     * Defaults to 1, the majority count.
     */
    public int voteCountingType = 1;
    public String ownerId;
    public boolean closed;
    public String created;
    public List<Choice> choices = new ArrayList<>();
}
