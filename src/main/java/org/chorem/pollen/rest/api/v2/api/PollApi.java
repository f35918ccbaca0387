/*
 * Declares the v2 poll listing, filtered by an optional search text; the invoker passes both
 * arguments in order.
 */
package org.chorem.pollen.rest.api.v2.api;

import java.util.List;

import org.chorem.pollen.rest.api.Poll;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * The v2 poll endpoints.
 */
public interface PollApi {
    /** The connected user's polls whose title contains search (all when it is null). */
    List<Poll> getPolls(String authorization, String search);

    interface quarkusrestinvoker {
        class getPolls_698f2d254c62430968fc728fc7df788cd85ba829 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                // a[0] is the authorization and a[1] the search text, which may be null.
                return ((PollApi) r).getPolls((String) a[0], (String) a[1]);
            }
        }
    }
}
