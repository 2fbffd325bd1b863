package com.velbemex.client.event;

/**
 * The folder data of a pin changed, for example after an edit.
 */
public class FolderDataEvent {

    private Long pinId;

    public FolderDataEvent(Long pinId) {
        this.pinId = pinId;
    }

    public Long getPinId() {
        return pinId;
    }
}
