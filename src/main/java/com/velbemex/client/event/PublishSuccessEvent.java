package com.velbemex.client.event;

/**
 * A feed was published; id is the new feed's id.
 */
public class PublishSuccessEvent {

    private long id;

    public PublishSuccessEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
