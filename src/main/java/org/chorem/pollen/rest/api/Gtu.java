/*
 * Public-field holder; version and date are plain strings and are not parsed here.
 */
package org.chorem.pollen.rest.api;

/**
 * One version of the general terms of use.
 */
public class Gtu {
    public String version;
    public String date;
    public String text;
}
