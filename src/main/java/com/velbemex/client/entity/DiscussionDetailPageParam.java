package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The page parameters a discussion notice carries, read from its JSON.
 */
public class DiscussionDetailPageParam implements Serializable {

    private long discussionId;
    private long kid;
    private long kUserId;
    private long examAnswerId;

    public long getDiscussionId() {
        return discussionId;
    }

    public long getKid() {
        return kid;
    }

    public long getExamAnswerId() {
        return examAnswerId;
    }

    public long getkUserId() {
        return kUserId;
    }
}
