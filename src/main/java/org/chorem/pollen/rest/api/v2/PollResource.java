package org.chorem.pollen.rest.api.v2;

import org.chorem.pollen.rest.api.v2.api.PollApi;

/**
 * The v2 poll endpoints, answered by the v1 code.
 */
public class PollResource implements PollApi {
}
