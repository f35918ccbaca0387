/*
 * Plain data of a vote. values maps choice ids to integers, such as points or ranks, and keeps
 * insertion order. Jackson never reads or writes pollId.
 */
package org.chorem.pollen.rest.api;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A vote on a poll: a value for each choice, by choice id.
 */
public class Vote extends Stored {
    public String voterName;
    public String memberId;
    public Map<String, Integer> values = new LinkedHashMap<>();
    public String created;
    @JsonIgnore
    public String pollId;
}
