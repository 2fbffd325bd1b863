package com.velbemex.client.event;

/**
 * The lesson with this id was liked or unliked. id is the id of the pin, feed or lesson concerned.
 */
public class FilterSelectedEvent {

    private Long id;

    public FilterSelectedEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
