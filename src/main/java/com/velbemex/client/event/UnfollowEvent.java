package com.velbemex.client.event;

/**
 * The author of the pin with this id was followed or unfollowed. id is the id of the pin, feed or
 * lesson concerned.
 */
public class UnfollowEvent {

    private Long id;

    public UnfollowEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
