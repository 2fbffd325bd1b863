package com.velbemex.client.event;

/**
 * A share of this feed was completed.
 */
public class ShareCompleteEvent {

    public long feedId;

    public ShareCompleteEvent(long feedId) {
        this.feedId = feedId;
    }
}
