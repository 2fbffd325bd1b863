/*
 * Serializable bean holding answer and lesson counts, listening figures and a course level; it
 * only stores these values and derives none of them from another.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class CourseScheduleCertDataVo implements Serializable {

    private static final long serialVersionUID = 8467245958535521281L;

    private int answerCount;

    private int answerLikeCount;

    /**
     * Java serialization stores enum constants by name, so renaming a CourseLevel constant breaks
     * reading older data.
     */
    private CourseLevel courseLevel;

    private int lessonCount;

    /**
     * listenHour is an int while listenMin is a BigDecimal; nothing here keeps the two consistent,
     * so callers decide how they combine.
     */
    private int listenHour;

    private BigDecimal listenMin;

    public int getAnswerCount() {
        return answerCount;
    }

    public int getAnswerLikeCount() {
        return answerLikeCount;
    }

    public CourseLevel getCourseLevel() {
        return courseLevel;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public int getListenHour() {
        return listenHour;
    }

    public BigDecimal getListenMin() {
        return listenMin;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setAnswerLikeCount(int answerLikeCount) {
        this.answerLikeCount = answerLikeCount;
    }

    public void setCourseLevel(CourseLevel courseLevel) {
        this.courseLevel = courseLevel;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public void setListenHour(int listenHour) {
        this.listenHour = listenHour;
    }

    public void setListenMin(BigDecimal listenMin) {
        this.listenMin = listenMin;
    }
}
