package com.velbemex.client.event;

/**
 * A pin was added to a folder.
 */
public class PinFavoriteEvent {

    private Long pinId;

    public PinFavoriteEvent(Long pinId) {
        this.pinId = pinId;
    }

    public Long getPinId() {
        return pinId;
    }
}
