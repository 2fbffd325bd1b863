package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The picture shown on the welcome screen for the day and the entity it opens.
 */
public class DailyMemoVo implements Serializable {

    private String img;
    public String entityType;
    public Long entityId;
    public String url;
    private String miniProgPath;

    public String getImg() {
        return img;
    }

    public String getMiniProgPath() {
        return miniProgPath;
    }
}
