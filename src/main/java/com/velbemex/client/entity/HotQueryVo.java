/*
 * Wraps one query string, read-only through getQuery.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A popular search query.
 */
public class HotQueryVo implements Serializable {

    private String query;

    public String getQuery() {
        return query;
    }
}
