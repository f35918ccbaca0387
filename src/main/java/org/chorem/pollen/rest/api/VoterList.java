/*
 * Plain data of a voter list. Its members are kept inside it, weight starts at 1, and Jackson
 * never reads or writes pollId.
 */
package org.chorem.pollen.rest.api;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A list of the people invited to vote on a poll; its weight multiplies their votes.
 */
public class VoterList extends Stored {
    public String name;
    public double weight = 1;
    public List<Member> members = new ArrayList<>();
    @JsonIgnore
    public String pollId;
}
