package com.velbemex.client.event;

/**
 * A user was followed or unfollowed. id is the entity the change came from and may be null;
 * followStatus is false unless the poster passes it.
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

    public Long getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    public boolean getFollowStatus() {
        return followStatus;
    }
}
