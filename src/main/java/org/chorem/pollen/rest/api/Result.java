/*
 * Plain output of a count, never put in the Store. votes is the number of votes counted, scores
 * holds one entry per choice, and winners holds the winning choice ids.
 */
package org.chorem.pollen.rest.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The counted votes of a poll: a score and a rank for each choice, and the winning choices.
 */
public class Result {
    public int voteCountingType;
    public int votes;
    public List<Score> scores = new ArrayList<>();
    public List<String> winners = new ArrayList<>();

    /** The score of one choice; equal scores share a rank. */
    public static class Score {
        public String choiceId;
        public String name;
        public double score;
        public int rank;
    }
}
