/*
 * Describes a recommended user: id, name, avatar, three counts and level, readable through
 * getters.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A user recommended to follow.
 */
public class UserRecommendVo implements Serializable {

    private Long userId;
    private String userName;
    private String avatar;
    /**
     * The counts are boxed Integers, so they can be null; unboxing one without a check throws.
     */
    private Integer publishCount;
    private Integer fansCount;
    private Integer folderCount;
    private UserLevel level;

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getPublishCount() {
        return publishCount;
    }

    public Integer getFansCount() {
        return fansCount;
    }

    public Integer getFolderCount() {
        return folderCount;
    }

    public UserLevel getLevel() {
        return level;
    }
}
