/*
 * A serializable bundle of one user's publishing totals, meaning the count of publications plus
 * total likes and pins, together with the user's id and basic info. It only stores the values it
 * is given and computes nothing.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class UserPublishStatsVo implements Serializable{
    /**
     * Fixed so serialized copies stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -7419577776168880423L;
    /**
     * Totals are boxed Longs and read back as null when unset.
     */
    private Long publishCount;

    private Long totalLikeCount;

    private Long totalPinCount;

    /**
     * Kept apart from userVo, and the setters never check that this matches userVo.id.
     */
    private Long userId;

    private UserBasicInfo userVo;

    public Long getPublishCount() {
        return publishCount;
    }

    public Long getTotalLikeCount() {
        return totalLikeCount;
    }

    public Long getTotalPinCount() {
        return totalPinCount;
    }

    public Long getUserId() {
        return userId;
    }

    public UserBasicInfo getUserVo() {
        return userVo;
    }

    public void setPublishCount(Long publishCount) {
        this.publishCount = publishCount;
    }

    public void setTotalLikeCount(Long totalLikeCount) {
        this.totalLikeCount = totalLikeCount;
    }

    public void setTotalPinCount(Long totalPinCount) {
        this.totalPinCount = totalPinCount;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserVo(UserBasicInfo userVo) {
        this.userVo = userVo;
    }
}
