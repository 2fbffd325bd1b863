/*
 * Describes one compulsory course entry: course id, titles, description, area, teacher avatar and
 * a lock flag. Only getters are declared.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A compulsory course in the training centre tab.
 */
public class TrainingCenterCompulsoryTabItemViewVo implements Serializable {

    private Long courseId;
    private String title;
    private String subTitle;
    private String desc;
    private String area;
    private String teacherAvatar;
    /**
     * lock is a primitive boolean, so it reads false when unset.
     */
    private boolean lock;

    public Long getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getArea() {
        return area;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public boolean isLock() {
        return lock;
    }
}
