package com.velbemex.client.event;

/**
 * The like state of a pin changed.
 */
public class LikeUpdateEvent {

    private Long pinId;

    public LikeUpdateEvent(Long pinId) {
        this.pinId = pinId;
    }

    public Long getPinId() {
        return pinId;
    }
}
