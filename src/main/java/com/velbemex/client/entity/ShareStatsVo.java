/*
 * Describes a share event: the user, the feed and pin shared, whether the feed is the user's own,
 * the platform name, and a video-page flag.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Tells the server that the user shared a feed.
 */
public class ShareStatsVo implements Serializable {

    private Long userId;
    private Long feedId;
    private Long pinId;
    /**
     * myFeed and bpVideoPage are primitive booleans and default to false.
     */
    private boolean myFeed;
    private String platform;
    /**
     * bpVideoPage has only a setter, so this class never reads it back.
     */
    private boolean bpVideoPage;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getFeedId() {
        return feedId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public Long getPinId() {
        return pinId;
    }

    public void setPinId(Long pinId) {
        this.pinId = pinId;
    }

    public boolean isMyFeed() {
        return myFeed;
    }

    public void setMyFeed(boolean myFeed) {
        this.myFeed = myFeed;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setBpVideoPage(boolean bpVideoPage) {
        this.bpVideoPage = bpVideoPage;
    }
}
