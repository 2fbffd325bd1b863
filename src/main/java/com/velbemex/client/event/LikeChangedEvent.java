package com.velbemex.client.event;

/**
 * Likes or follows may have changed, for example after a login; userId names the user who logged in.
 */
public class LikeChangedEvent {

    private Long userId;

    public LikeChangedEvent(Long userId) {
        this.userId = userId;
    }
}
