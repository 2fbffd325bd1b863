package com.velbemex.client.event;

/**
 * Asks open screens to reload. The login paths pass the id of the user who signed in; the other
 * posters leave it null.
 */
public class RefreshEvent {

    private Long userId;

    public RefreshEvent() {
    }

    public RefreshEvent(Long userId) {
        this.userId = userId;
    }
}
