/*
 * Declares the v2 status call; its invoker casts the receiver and calls status with no arguments.
 */
package org.chorem.pollen.rest.api.v2.api;

import java.util.Map;

import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * Whether the service answers (v2).
 */
public interface HealthApi {
    Map<String, Object> status();

    interface quarkusrestinvoker {
        class status_90e2ca6a532ebb8154f278c615dd0aa490222faf implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((HealthApi) r).status();
            }
        }
    }
}
