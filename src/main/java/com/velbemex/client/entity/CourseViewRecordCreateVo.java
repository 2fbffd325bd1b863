/*
 * Collects a user id, lesson id, schedule id and watched duration to send to the server. It has
 * setters only, no getters.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Tells the server how long the user watched a lesson.
 */
public class CourseViewRecordCreateVo implements Serializable {

    private Long userId;
    private Long courseLessonId;
    private Long courseScheduleId;
    /**
     * A primitive long, so it is 0 if never set. The unit is whatever the caller of setDuration
     * uses; this class does not fix it.
     */
    private long duration;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setCourseLessonId(Long courseLessonId) {
        this.courseLessonId = courseLessonId;
    }

    public void setCourseScheduleId(Long courseScheduleId) {
        this.courseScheduleId = courseScheduleId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
