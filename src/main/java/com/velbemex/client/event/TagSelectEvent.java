package com.velbemex.client.event;

/**
 * The tags picked on the tag screen, as one string.
 */
public class TagSelectEvent {

    public String tags;

    public TagSelectEvent(String tags) {
        this.tags = tags;
    }
}
