package com.velbemex.client.event;

/**
 * A feed was published; id is the new feed's id.
 */
public class PublishSuccessEvent {

    private Long id;

    public PublishSuccessEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
