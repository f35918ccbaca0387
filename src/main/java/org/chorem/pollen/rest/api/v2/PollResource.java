/*
 * Lists the connected user's polls through the v1 PollApi, then keeps those whose title contains
 * the search text.
 */
package org.chorem.pollen.rest.api.v2;

import java.util.List;

import org.chorem.pollen.rest.api.Poll;
import org.chorem.pollen.rest.api.v2.api.PollApi;

/**
 * The v2 poll endpoints, answered by the v1 code.
 */
public class PollResource implements PollApi {
    @Override
    public List<Poll> getPolls(String authorization, String search) {
        return new org.chorem.pollen.rest.api.v1.PollApi().getPolls(authorization).stream()
                .filter(poll -> search == null || poll.title.contains(search)).toList();
    }
}
