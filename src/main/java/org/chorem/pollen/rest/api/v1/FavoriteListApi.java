package org.chorem.pollen.rest.api.v1;

/**
 * The connected user's own lists of people, their members and child lists.
 */
public class FavoriteListApi {
}
