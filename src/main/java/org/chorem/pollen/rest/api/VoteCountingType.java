/*
 * Lists the five counting methods a poll can name by id. ALL is fixed, and its ids 1 to 5 are the
 * values Poll.voteCountingType holds.
 */
package org.chorem.pollen.rest.api;

import java.util.List;

/**
 * A way of counting the votes of a poll; polls name it by id.
 */
public class VoteCountingType {
    /**
     * Ids 4 and 5 hold ranks, so code that tests voteCountingType > 3 treats borda and condorcet
     * as ranked.
     */
    public static final List<VoteCountingType> ALL = List.of(
            new VoteCountingType(1, "majority", "One choice per vote; the choice with the most votes wins."),
            new VoteCountingType(2, "approval", "Any number of choices per vote; the most approved choice wins."),
            new VoteCountingType(3, "cumulative", "Up to 100 points shared between choices; the highest sum wins."),
            new VoteCountingType(4, "borda", "Choices ranked from 1 (best); rank r of n is worth n - r points."),
            new VoteCountingType(5, "condorcet", "Choices ranked from 1 (best); the choice that wins the most"
                    + " pairwise comparisons wins."));

    public int id;
    public String name;
    public String description;

    /**
     * A public no-argument constructor, so Jackson can build one from JSON; the package
     * constructor fills ALL.
     */
    public VoteCountingType() {
    }

    VoteCountingType(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }
}
