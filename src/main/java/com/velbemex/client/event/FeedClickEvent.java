package com.velbemex.client.event;

import com.velbemex.client.entity.HomeFeedVo;

/**
 * A feed in the search results was tapped. feedId is taken from the feed; position stays 0 unless set.
 */
public class FeedClickEvent {

    public HomeFeedVo feed;
    public Long feedId;
    public int position;

    public FeedClickEvent(HomeFeedVo feed) {
        this.feed = feed;
        this.feedId = feed == null ? null : feed.getId();
    }
}
