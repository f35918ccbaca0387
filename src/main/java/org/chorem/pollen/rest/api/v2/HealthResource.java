/*
 * Answers the v2 health check with the status map of a new v1 HealthApi.
 */
package org.chorem.pollen.rest.api.v2;

import java.util.Map;

import org.chorem.pollen.rest.api.v1.HealthApi;

/**
 * The v2 health endpoint, answered by the v1 code.
 */
public class HealthResource implements org.chorem.pollen.rest.api.v2.api.HealthApi {
    @Override
    public Map<String, Object> status() {
        return new HealthApi().getStatus();
    }
}
