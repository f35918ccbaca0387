/*
 * Public-field data holder whose members and children start as empty lists; Jackson ignores
 * ownerId in both directions, so JSON can neither show nor set the owner.
 */
package org.chorem.pollen.rest.api;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A user's own list of people, which may hold other lists as children, each with a weight.
 */
public class FavoriteList extends Stored {
    public String name;
    public List<Member> members = new ArrayList<>();
    public List<Child> children = new ArrayList<>();
    @JsonIgnore
    public String ownerId;

    /** A child list, by id, and its weight. */
    public static class Child {
        public String id;
        /**
         * Stays at 1 when the JSON leaves the weight out.
         */
        public double weight = 1;
    }
}
