package org.chorem.pollen.rest.api.v1;

/**
 * Reports on a poll, on a vote, and all reports.
 */
public class ReportApi {
}
