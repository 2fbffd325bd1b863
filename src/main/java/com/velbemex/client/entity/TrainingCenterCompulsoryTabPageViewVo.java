/*
 * Mutable holder that groups a course level, a list of schedule items, a member role, an authority
 * flag and a list of compulsory tab items, with one getter and one setter for each. Every
 * reference field starts as null and hasAuthority starts as false until it is set.
 */
package com.velbemex.client.entity;

import java.util.List;

import kt.bean.kgids.CourseScheduleViewVo;
import kt.bean.kgids.GroupMemberRole;

public class TrainingCenterCompulsoryTabPageViewVo {

    private CourseLevel userCourseLevel;
    private List<CourseScheduleViewVo> itemViewVos;
    private GroupMemberRole role;
    private boolean hasAuthority;
    /**
     * The setters store the list reference they are given, not a copy, so later changes to the
     * caller's list show through the getters.
     */
    private List<TrainingCenterCompulsoryTabItemViewVo> compulsoryViewVos;

    public List<TrainingCenterCompulsoryTabItemViewVo> getCompulsoryViewVos() {
        return compulsoryViewVos;
    }

    public List<CourseScheduleViewVo> getItemViewVos() {
        return itemViewVos;
    }

    public GroupMemberRole getRole() {
        return role;
    }

    public CourseLevel getUserCourseLevel() {
        return userCourseLevel;
    }

    public boolean isHasAuthority() {
        return hasAuthority;
    }

    public void setCompulsoryViewVos(List<TrainingCenterCompulsoryTabItemViewVo> compulsoryViewVos) {
        this.compulsoryViewVos = compulsoryViewVos;
    }

    public void setHasAuthority(boolean hasAuthority) {
        this.hasAuthority = hasAuthority;
    }

    public void setItemViewVos(List<CourseScheduleViewVo> itemViewVos) {
        this.itemViewVos = itemViewVos;
    }

    public void setRole(GroupMemberRole role) {
        this.role = role;
    }

    public void setUserCourseLevel(CourseLevel userCourseLevel) {
        this.userCourseLevel = userCourseLevel;
    }
}
