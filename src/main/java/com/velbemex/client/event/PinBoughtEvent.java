package com.velbemex.client.event;

/**
 * The pin with this id was bought.
 */
public class PinBoughtEvent {

    private Long pinId;

    public PinBoughtEvent(Long pinId) {
        this.pinId = pinId;
    }

    public Long getPinId() {
        return pinId;
    }
}
