/*
 * Holds a page number and a text query; page can be set but not read back, while query has both
 * accessors.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A search query with its page.
 */
public class QueryCommonVo implements Serializable {

    private int page;
    private String query;

    public void setPage(int page) {
        this.page = page;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
