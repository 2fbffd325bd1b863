package com.velbemex.client.event;

/**
 * Publish settings chosen on the last step: whether the feed is original, and its folder.
 */
public class PublishClickEvent {

    public boolean isOriginal;
    public Long folderId;

    public PublishClickEvent(boolean isOriginal, Long folderId) {
        this.isOriginal = isOriginal;
        this.folderId = folderId;
    }
}
