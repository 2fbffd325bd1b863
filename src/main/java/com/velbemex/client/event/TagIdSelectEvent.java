package com.velbemex.client.event;

/**
 * A tag was picked by its id.
 */
public class TagIdSelectEvent {

    private Long id;

    public TagIdSelectEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
