package com.velbemex.client.event;

/**
 * A pin was added. id is the id of the pin, feed or lesson concerned.
 */
public class PinAddedEvent {

    private Long id;

    public PinAddedEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
