package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A tag shown in a tag group, with how it is drawn.
 */
public class Tag implements Serializable {

    private String text;
    public boolean isDeletable;
    public int layoutColor;
    public int layoutColorPress;
    public int layoutBorderColor;
    public float layoutBorderSize;
    public int tagTextColor;
    public float tagTextSize;
    public float radius;

    public Tag(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
