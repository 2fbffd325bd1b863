package com.velbemex.client.event;

/**
 * A tag was picked by its name.
 */
public class TagNameSelectEvent {

    private String tag;

    public TagNameSelectEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
