/*
 * Bundles two lists for an after-class tab, one of exam entries and one of answer view entries,
 * with no logic beyond getters and setters.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;

import kt.bean.kgids.CourseExamAnswerViewVo;

/**
 * With no declared serialVersionUID, Java derives one from the class shape, so changing the fields
 * breaks reading old serialized data.
 */
public class CourseAfterClassTabViewVo implements Serializable {
    private List<CourseExamVo> examVos;
    private List<CourseExamAnswerViewVo> myKindgartenAnswerVos;

    public List<CourseExamVo> getExamVos() {
        return examVos;
    }

    public List<CourseExamAnswerViewVo> getMyKindgartenAnswerVos() {
        return myKindgartenAnswerVos;
    }

    public void setExamVos(List<CourseExamVo> examVos) {
        this.examVos = examVos;
    }

    public void setMyKindgartenAnswerVos(List<CourseExamAnswerViewVo> myKindgartenAnswerVos) {
        this.myKindgartenAnswerVos = myKindgartenAnswerVos;
    }
}
