/*
 * Reports a fixed UP status together with the number of polls in Store.
 */
package org.chorem.pollen.rest.api.v1;

import java.util.Map;

import org.chorem.pollen.rest.api.Poll;
import org.chorem.pollen.rest.api.Store;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * Whether the service answers, and how many polls it holds.
 */
public class HealthApi {
    public Map<String, Object> getStatus() {
        // count() yields a long, so the polls value is a Long, and every stored poll is scanned on
        // each call.
        return Map.of("status", "UP", "polls", Store.all(Poll.class).count());
    }

    public interface quarkusrestinvoker {
        class getStatus_3c5017e04ffca61c554830a9fc7b83c31ac675b7 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((HealthApi) r).getStatus();
            }
        }
    }
}
