/*
 * Serializable search request holding the query text, a page number that defaults to 0, and tag
 * filters that stay null until set. The list must itself be serializable for serialization to
 * succeed.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;

public class QueryFeedVo implements Serializable {
    private String query;
    private int page;
    private List<String> tagFilters;

    public int getPage() {
        return page;
    }

    public String getQuery() {
        return query;
    }

    public List<String> getTagFilters() {
        return tagFilters;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setTagFilters(List<String> tagFilters) {
        this.tagFilters = tagFilters;
    }
}
