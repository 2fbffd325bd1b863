/*
 * Serializable row for one class on a member center page: the class id, its name, three counts,
 * and a flag marking the last item in a list.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class MemberCenterPageV5ClassViewVo implements Serializable {

	private static final long serialVersionUID = -1122396096886267548L;
	private Long classId;
	private String name;
	/**
	 * The counts are boxed Integers, so an unset count reads as null, and unboxing it into an int
	 * throws NullPointerException.
	 */
	private Integer recordChildCount;
	private Integer giveRecordCount;
	private Integer giveMedalCount;
	/**
	 * Primitive, so it reads false unless it is set.
	 */
	private boolean lastItem;

	public Long getClassId() {
		return classId;
	}

	public Integer getGiveMedalCount() {
		return giveMedalCount;
	}

	public Integer getGiveRecordCount() {
		return giveRecordCount;
	}

	public String getName() {
		return name;
	}

	public Integer getRecordChildCount() {
		return recordChildCount;
	}

	public boolean isLastItem() {
		return lastItem;
	}

	public void setClassId(Long classId) {
		this.classId = classId;
	}

	public void setGiveMedalCount(Integer giveMedalCount) {
		this.giveMedalCount = giveMedalCount;
	}

	public void setGiveRecordCount(Integer giveRecordCount) {
		this.giveRecordCount = giveRecordCount;
	}

	public void setLastItem(boolean lastItem) {
		this.lastItem = lastItem;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRecordChildCount(Integer recordChildCount) {
		this.recordChildCount = recordChildCount;
	}

}
