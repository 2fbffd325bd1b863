/*
 * Holds one choice of an exam question: its text, an optional image with its pixel size, whether
 * it is correct, and a selected flag, the only field with a setter.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A choice of an exam question. selected is kept by the app only.
 */
public class CourseExamChoiceVo implements Serializable {

    private String text;
    private String img;
    /**
     * Width and height read 0 when unset, so a ratio computed from them must guard against a zero
     * height.
     */
    private int imgWidth;
    private int imgHeight;
    private boolean correct;
    private boolean selected;

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public boolean isCorrect() {
        return correct;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
