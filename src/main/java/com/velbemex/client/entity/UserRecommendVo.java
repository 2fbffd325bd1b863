package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A user recommended to follow.
 */
public class UserRecommendVo implements Serializable {

    private Long userId;
    private String userName;
    private String avatar;
    private Integer publishCount;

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
}
