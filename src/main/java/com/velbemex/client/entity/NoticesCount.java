/*
 * Holds unread notice counts for five kinds of notice, exposed through getters only.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Unread notice counts by kind.
 */
public class NoticesCount implements Serializable {

    /**
     * The counts are primitive ints, so a missing count reads as 0.
     */
    private int likeCount;
    private int commentCount;
    private int pinCount;
    private int systemCount;
    private int orderCount;

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getPinCount() {
        return pinCount;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public int getOrderCount() {
        return orderCount;
    }
}
