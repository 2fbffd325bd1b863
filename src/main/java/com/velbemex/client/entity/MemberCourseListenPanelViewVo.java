/*
 * Serializable panel wrapping a list of per-day listen views. The setter keeps the reference it is
 * given, so the getter returns that same list.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;

import kt.bean.kgids.CourseListenDayViewVo;

public class MemberCourseListenPanelViewVo implements Serializable {

	private List<CourseListenDayViewVo> dayViewVos;

	public List<CourseListenDayViewVo> getDayViewVos() {
		return dayViewVos;
	}

	public void setDayViewVos(List<CourseListenDayViewVo> dayViewVos) {
		this.dayViewVos = dayViewVos;
	}
	
	

}
