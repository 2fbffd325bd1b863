/*
 * Describes a viewing event: user, feed and pin ids, whether the feed is the user's own, the
 * platform, and a stay time. The class has only setters.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Tells the server how long the user looked at a feed.
 */
public class UserViewStatsVo implements Serializable {

    private Long userId;
    private Long feedId;
    private Long pinId;
    private boolean myFeed;
    private String platform;
    /**
     * stayTime is a primitive long and reads 0 if never set.
     */
    private long stayTime;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public void setPinId(Long pinId) {
        this.pinId = pinId;
    }

    public void setMyFeed(boolean myFeed) {
        this.myFeed = myFeed;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
    }
}
