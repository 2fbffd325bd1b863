package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The teaching plan picked for an order preview.
 */
public class TeachingPlanSelectedVo implements Serializable {

    private String coverImg;

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
