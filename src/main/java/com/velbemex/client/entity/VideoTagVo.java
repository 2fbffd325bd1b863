/*
 * Pairs a tag name with a selected flag; the flag can change, while the name is fixed at
 * construction.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A filter tag of the video search.
 */
public class VideoTagVo implements Serializable {

    private String tagName;
    private boolean selected;

    /**
     * Both values are given at construction, so no tag exists without an initial selection state.
     */
    public VideoTagVo(String tagName, boolean selected) {
        this.tagName = tagName;
        this.selected = selected;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
