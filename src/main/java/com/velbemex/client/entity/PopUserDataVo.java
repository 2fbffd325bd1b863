/*
 * Plain bean pairing a list of per-user publishing stats with one user's rank; both stay null
 * until their setters run, since no constructor fills them.
 */
package com.velbemex.client.entity;

import java.util.List;

public class PopUserDataVo {
    private List<UserPublishStatsVo> statsVos;
    private Integer userRank;

    public List<UserPublishStatsVo> getStatsVos() {
        return statsVos;
    }

    public Integer getUserRank() {
        return userRank;
    }

    public void setStatsVos(List<UserPublishStatsVo> statsVos) {
        this.statsVos = statsVos;
    }

    public void setUserRank(Integer userRank) {
        this.userRank = userRank;
    }
}
