/*
 * Groups today's memo with a list of later memos; both are plain fields set and read through
 * accessors, with no checks on either.
 */
package com.velbemex.client.entity;

import java.util.List;

public class DailyMemoValidVo {
    private List<DailyMemoVo> later;
    private DailyMemoVo today;

    public List<DailyMemoVo> getLater() {
        return later;
    }

    public DailyMemoVo getToday() {
        return today;
    }

    public void setLater(List<DailyMemoVo> later) {
        this.later = later;
    }

    public void setToday(DailyMemoVo today) {
        this.today = today;
    }
}
