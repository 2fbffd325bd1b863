package com.velbemex.client.event;

/**
 * Asks the main screen to show the tab at this index.
 */
public class SwitchTabEvent {

    private int index;

    public SwitchTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
