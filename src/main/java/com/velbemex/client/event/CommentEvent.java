package com.velbemex.client.event;

/**
 * Comments of a pin changed. type is 1 when a comment was added, 2 when one was deleted, 0 when the
 * add failed; the one-argument form leaves it 0.
 */
public class CommentEvent {

    private Long pinId;
    private int type;

    public CommentEvent(Long pinId) {
        this.pinId = pinId;
    }

    public CommentEvent(Long pinId, int type) {
        this.pinId = pinId;
        this.type = type;
    }

    public Long getPinId() {
        return pinId;
    }

    public int getType() {
        return type;
    }

    public boolean isAdded() {
        return type == 1;
    }
}
