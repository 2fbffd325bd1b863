/*
 * Exposes a live broadcast's data through getters. muted and cssStr are the only fields with
 * setters, so they are the only two that can change after the object is built; this class offers
 * no way to change the rest.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A live broadcast. cssStr is kept by the app only.
 */
public class BroadcastVo implements Serializable {

    private Long id;
    private String name;
    private String description;
    private String coverImg;
    private String historyCover;
    /**
     * startTime is a java.util.Date, an instant in time with no time zone of its own.
     */
    private Date startTime;
    private Long userId;
    private String speakerName;
    private String speakerAvatar;
    private String videoUrl;
    private String leanConversationId;
    /**
     * Boxed, so muted may be null when unset, and unboxing it to a boolean then throws
     * NullPointerException.
     */
    private Boolean muted;
    private String cssStr;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getHistoryCover() {
        return historyCover;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Long getUserId() {
        return userId;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public String getSpeakerAvatar() {
        return speakerAvatar;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getLeanConversationId() {
        return leanConversationId;
    }

    public Boolean getMuted() {
        return muted;
    }

    public void setMuted(Boolean muted) {
        this.muted = muted;
    }

    public String getCssStr() {
        return cssStr;
    }

    public void setCssStr(String cssStr) {
        this.cssStr = cssStr;
    }
}
