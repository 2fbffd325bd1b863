package com.velbemex.client.event;

/**
 * The photo at this index was deleted, with its description.
 */
public class ImageRemoveEvent {

    private int position;

    public ImageRemoveEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
