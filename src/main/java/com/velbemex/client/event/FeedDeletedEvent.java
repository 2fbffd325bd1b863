package com.velbemex.client.event;

/**
 * A feed was deleted. id is the id of the pin, feed or lesson concerned.
 */
public class FeedDeletedEvent {

    private Long id;

    public FeedDeletedEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
