/*
 * Serializable page of notices, together with a hasMore flag and a nextFromDate. Plain accessors
 * only, with no logic.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class NoticeListVo implements Serializable{
	/**
	 * Primitive, so a fresh instance reports false, while nextFromDate and noticeVos stay null
	 * until set.
	 */
	private boolean hasMore;
	private Date nextFromDate;
	private List<NoticeVo> noticeVos;
	public Date getNextFromDate() {
		return nextFromDate;
	}
	public List<NoticeVo> getNoticeVos() {
		return noticeVos;
	}
	public boolean isHasMore() {
		return hasMore;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public void setNextFromDate(Date nextFromDate) {
		this.nextFromDate = nextFromDate;
	}
	public void setNoticeVos(List<NoticeVo> noticeVos) {
		this.noticeVos = noticeVos;
	}
	
	
}
