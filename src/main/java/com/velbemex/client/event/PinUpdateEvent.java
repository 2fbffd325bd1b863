package com.velbemex.client.event;

/**
 * A pin or its author changed; userId is the author and is null when only the pin is meant.
 */
public class PinUpdateEvent {

    private Long pinId;
    private Long userId;

    public PinUpdateEvent(Long pinId) {
        this.pinId = pinId;
    }

    public PinUpdateEvent(Long pinId, Long userId) {
        this.pinId = pinId;
        this.userId = userId;
    }

    public Long getPinId() {
        return pinId;
    }

    public Long getUserId() {
        return userId;
    }
}
