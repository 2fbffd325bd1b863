/*
 * Holds one item of a day's record: the item type the server sent, a title, lesson and schedule
 * ids, the course type, and for exams their position and id. It implements MultiItemEntity, so a
 * list adapter of the com.chad.library adapter library can pick its layout from getItemType.
 */
package com.velbemex.client.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import kt.beldario.fragment.memberids.KtMidsLessonSelfFragment;

/**
 * One item of a day's listening record: a lesson listened to or an exam done.
 */
public class CourseListenDayItemViewVo implements MultiItemEntity, Serializable {

    private CourseListenDayItemType itemTypeByApi;
    private String title;
    private Long lessonId;
    private Long scheduleId;
    private CourseType courseType;
    private ExamPosition examPosition;
    private Long examId;

    public CourseListenDayItemType getItemTypeByApi() {
        return itemTypeByApi;
    }

    public String getTitle() {
        return title;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public ExamPosition getExamPosition() {
        return examPosition;
    }

    public Long getExamId() {
        return examId;
    }

    @Override
    public int getItemType() {
        return KtMidsLessonSelfFragment.Companion.getLessonItemType();
    }
}
