package com.velbemex.client.event;

/**
 * The follow state behind a pin changed. id is the id of the pin, feed or lesson concerned.
 */
public class FollowEvent {

    private Long id;

    public FollowEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
