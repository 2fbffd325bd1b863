/*
 * Holds a folder's id, name, description and counts, the viewer's pin state, its owner and the
 * list of its pins.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A folder with its owner and its pins.
 */
public class FolderDetailPageViewVo implements Serializable {

    private Long folderId;
    private String name;
    private String description;
    /**
     * A primitive int, so it reads 0 when unset.
     */
    private int count;
    /**
     * pinedCount and pined are the only fields with setters, so a pin change can update both on
     * this instance. They are separate fields, and nothing here keeps them consistent.
     */
    private int pinedCount;
    private boolean pined;
    private Long userId;
    private UserBasicInfo userVo;
    private List<PinVo> pinVos;

    public Long getFolderId() {
        return folderId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public int getPinedCount() {
        return pinedCount;
    }

    public void setPinedCount(int pinedCount) {
        this.pinedCount = pinedCount;
    }

    public boolean isPined() {
        return pined;
    }

    public void setPined(boolean pined) {
        this.pined = pined;
    }

    public Long getUserId() {
        return userId;
    }

    public UserBasicInfo getUserVo() {
        return userVo;
    }

    public List<PinVo> getPinVos() {
        return pinVos;
    }
}
