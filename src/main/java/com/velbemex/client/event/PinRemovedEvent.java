package com.velbemex.client.event;

/**
 * A pin was taken out of a folder. The id is -1 when the poster does not know it.
 */
public class PinRemovedEvent {

    private Long pinId;

    public PinRemovedEvent(Long pinId) {
        this.pinId = pinId;
    }

    public Long getPinId() {
        return pinId;
    }
}
