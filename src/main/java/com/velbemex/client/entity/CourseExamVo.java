/*
 * Describes one exam question tied to a course, unit and lesson. It holds the question type, its
 * text with attached files, the list of choices, the correct choice, a key point and the user's
 * own answer. All fields are read-only; there are no setters.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;
import kt.bean.kgids.CourseExamAnswerViewVo;

/**
 * An exam question after a lesson, with the user's answer.
 */
public class CourseExamVo implements Serializable {

    private Long id;
    private Long courseId;
    private Long unitId;
    private Long lessonId;
    private ExamType examType;
    private String content;
    private List<FileVo> contentFileVos;
    private List<CourseExamChoiceVo> choiceVos;
    private String correctChoice;
    /**
     * correctChoice is a String, while each CourseExamChoiceVo carries its own correct flag. The
     * two are held independently, and nothing here keeps them in step.
     */
    private String keyPoint;
    /**
     * Comes from the kt.bean.kgids package rather than this one, and stays null unless the object
     * is filled with it.
     */
    private CourseExamAnswerViewVo myAnswerViewVo;

    public Long getId() {
        return id;
    }

    public Long getCourseId() {
        return courseId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public ExamType getExamType() {
        return examType;
    }

    public String getContent() {
        return content;
    }

    public List<FileVo> getContentFileVos() {
        return contentFileVos;
    }

    public List<CourseExamChoiceVo> getChoiceVos() {
        return choiceVos;
    }

    public String getCorrectChoice() {
        return correctChoice;
    }

    public String getKeyPoint() {
        return keyPoint;
    }

    public CourseExamAnswerViewVo getMyAnswerViewVo() {
        return myAnswerViewVo;
    }
}
