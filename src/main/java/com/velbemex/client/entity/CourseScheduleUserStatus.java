package com.velbemex.client.entity;

/**
 * 在某个课程日程内的用户状态
 */
public enum CourseScheduleUserStatus {
    /**
     * 个人付款订阅的
     */
    PERSONAL,
    /**
     * 被组织发起邀请某个会员来听课，并快速批准的
     */
    AUTHORITY_MEMBER,
    /**
     * 没有订阅的
     */
    NONE
}
