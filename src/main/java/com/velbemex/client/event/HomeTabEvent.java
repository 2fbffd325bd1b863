package com.velbemex.client.event;

/**
 * Posted after the user logs out so that the home tabs reload. Every poster passes true.
 */
public class HomeTabEvent {

    private boolean reload;

    public HomeTabEvent(boolean reload) {
        this.reload = reload;
    }
}
