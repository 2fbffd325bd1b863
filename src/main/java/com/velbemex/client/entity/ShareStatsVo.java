package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Tells the server that the user shared a feed.
 */
public class ShareStatsVo implements Serializable {

    private Long userId;
    private Long feedId;
    private Long pinId;
    private boolean myFeed;
    private String platform;
    private boolean bpVideoPage;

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

    public void setBpVideoPage(boolean bpVideoPage) {
        this.bpVideoPage = bpVideoPage;
    }
}
