/*
 * Exposes an advertisement's title, cover image and url, plus a target given as a CarouselType
 * with an entity id, through getters only; each is null on a new instance.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The advertisement found for a search.
 */
public class AdvQueryResult implements Serializable {

    private String title;
    private String coverImg;
    private CarouselType entityType;
    private Long entityId;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public CarouselType getEntityType() {
        return entityType;
    }

    public Long getEntityId() {
        return entityId;
    }

    public String getUrl() {
        return url;
    }
}
