/*
 * Three course kinds; CourseLessonVo keeps one in its courseType field.
 */
package com.velbemex.client.entity;

public enum CourseType {

    /**
     * 正常的课程
     */
    NORMAL,
    /**
     * 必学的课程
     */
    COMPULSORY,
    /**
     * 日程内的课程，即训练课
     */
    SCHEDULE_TRAINING;



}
