package com.velbemex.client.event;

/**
 * Asks the search screen to search for this query.
 */
public class SearchQueryEvent {

    private String query;

    public SearchQueryEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
