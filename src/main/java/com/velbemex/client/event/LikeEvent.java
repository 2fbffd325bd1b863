package com.velbemex.client.event;

/**
 * The like state of a pin changed. id is the id of the pin, feed or lesson concerned.
 */
public class LikeEvent {

    private Long id;

    public LikeEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
