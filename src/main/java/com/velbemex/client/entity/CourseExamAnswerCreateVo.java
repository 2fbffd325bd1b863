/*
 * Collects an answer to submit for an exam question. It holds the exam, schedule, course, unit and
 * lesson ids the answer belongs to, the answer text and a list of file hash names. Every field has
 * a setter except title, which has only a getter.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's answer to an exam question.
 */
public class CourseExamAnswerCreateVo implements Serializable {

    private Long examId;
    private Long scheduleId;
    private Long courseId;
    private Long unitId;
    private Long lessonId;
    private String answer;
    /**
     * The setter stores the caller's list reference, not a copy, so later changes to that list
     * show here. A null list and an empty list stay distinct.
     */
    private List<String> hashNames;
    /**
     * title has no setter, so on an instance filled only through the setters it stays null.
     */
    private String title;

    public Long getExamId() {
        return examId;
    }

    public void setExamId(Long examId) {
        this.examId = examId;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<String> getHashNames() {
        return hashNames;
    }

    public void setHashNames(List<String> hashNames) {
        this.hashNames = hashNames;
    }

    public String getTitle() {
        return title;
    }
}
