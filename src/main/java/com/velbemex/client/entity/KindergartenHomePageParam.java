/*
 * Serializable request holder for three ids: an exam answer, a user and a kindergarten.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class KindergartenHomePageParam implements Serializable {

	private static final long serialVersionUID = 1940587303040519049L;

	/**
	 * These are primitive longs, so an id that was never set reads as 0 rather than null.
	 */
	private long examAnswerId;
	private long kUserId;
	private long kid;
	public long getExamAnswerId() {
		return examAnswerId;
	}
	public long getKid() {
		return kid;
	}
	public long getkUserId() {
		return kUserId;
	}
	public void setExamAnswerId(long examAnswerId) {
		this.examAnswerId = examAnswerId;
	}
	public void setKid(long kid) {
		this.kid = kid;
	}
	public void setkUserId(long kUserId) {
		this.kUserId = kUserId;
	}
	
	

}
