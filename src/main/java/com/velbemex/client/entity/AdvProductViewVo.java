/*
 * Exposes an advertised product's id, title, description, cover image and url through getters
 * only; nothing here assigns the fields, so a new instance returns null from each.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The product advertised under a feed.
 */
public class AdvProductViewVo implements Serializable {

    private Long id;
    private String title;
    private String description;
    private String coverImg;
    private String url;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getUrl() {
        return url;
    }
}
