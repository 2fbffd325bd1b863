package com.velbemex.client.event;

/**
 * A user was followed or unfollowed. Every poster passes a null id; followStatus asks the receiver to
 * show the result tip and is false unless passed.
 */
public class FollowChangedEvent {

    private Long id;
    private Long userId;
    private boolean followStatus;

    public FollowChangedEvent(Long id, Long userId) {
        this.id = id;
        this.userId = userId;
    }

    public FollowChangedEvent(Long id, Long userId, boolean followStatus) {
        this.id = id;
        this.userId = userId;
        this.followStatus = followStatus;
    }

    public Long getUserId() {
        return userId;
    }

    public boolean getFollowStatus() {
        return followStatus;
    }
}
