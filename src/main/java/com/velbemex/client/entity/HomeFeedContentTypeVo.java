/*
 * Holds one content type: its id, label text, image, a background colour string and whether it
 * shows on the home screen. All fields are read-only.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A content type of the home feeds, with its label colour.
 */
public class HomeFeedContentTypeVo implements Serializable {

    private Long id;
    private String text;
    private String img;
    /**
     * Kept as text, so the caller must parse it into a colour.
     */
    private String bgColor;
    private boolean showInHome;

    public Long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }

    public String getBgColor() {
        return bgColor;
    }

    public boolean getShowInHome() {
        return showInHome;
    }
}
