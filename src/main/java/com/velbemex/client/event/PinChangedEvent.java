package com.velbemex.client.event;

/**
 * A pin changed. id is the id of the pin, feed or lesson concerned.
 */
public class PinChangedEvent {

    private Long id;

    public PinChangedEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
