package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A video of a lesson in the picker below the player.
 */
public class VideoChildVo implements Serializable {

    private FileBasicVo file;
    private boolean selected;

    public VideoChildVo(FileBasicVo file, boolean selected) {
        this.file = file;
        this.selected = selected;
    }

    public FileBasicVo getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
