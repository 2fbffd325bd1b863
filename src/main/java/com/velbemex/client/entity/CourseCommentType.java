package com.velbemex.client.entity;

/**
 * 评论类型
 */
public class CourseCommentType {
    /**
     * 课程本身
     */
    public static final String COURSE = "COURSE";
}
