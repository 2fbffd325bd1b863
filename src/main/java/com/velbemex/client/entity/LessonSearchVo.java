/*
 * Holds the parameters of a lesson search: a page number, a text query, a sort column and order,
 * and a list of tag filters. The class has only setters, so callers fill it and nothing in it
 * reads the values back.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A search for video lessons.
 */
public class LessonSearchVo implements Serializable {

    private int page;
    private String query;
    private LessonSortColumn sortColumn;
    private SortOrder sortOrder;
    /**
     * The list is stored as passed, so a caller that keeps changing its own list also changes this
     * filter.
     */
    private List<String> tagFilters;

    public void setPage(int page) {
        this.page = page;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSortColumn(LessonSortColumn sortColumn) {
        this.sortColumn = sortColumn;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTagFilters(List<String> tagFilters) {
        this.tagFilters = tagFilters;
    }
}
