/*
 * Holds one day's listening data: a date plus lists of lessons, item views, exam answers and
 * courses, carried as a serializable list item. It implements MultiItemEntity so a multi-type list
 * adapter can pick a layout. getItemType takes that type from the fragment's companion instead of
 * storing it in a field.
 */
package kt.bean.kgids;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velbemex.client.entity.CourseLessonVo;
import com.velbemex.client.entity.CourseListenDayItemViewVo;
import com.velbemex.client.entity.CourseVo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import kt.beldario.fragment.memberids.KtMidsLessonSelfFragment;

public class CourseListenDayViewVo implements Serializable,MultiItemEntity {

    private static final long serialVersionUID = 4397140845707562968L;
    private Date date;
    /**
     * The four lists are independent and unchecked, and any of them may be null until set.
     */
    private List<CourseLessonVo> lessonVos;
    private List<CourseListenDayItemViewVo> itemViewVos;
    private List<CourseExamAnswerViewVo> answerVos;


    private List<CourseVo> courseVos;

    public List<CourseExamAnswerViewVo> getAnswerVos() {
        return answerVos;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Every instance reports the same type, the value returned by
     * KtMidsLessonSelfFragment.Companion.getItemType(), so this bean cannot work without that
     * fragment class.
     */
    @Override
    public int getItemType() {
        return KtMidsLessonSelfFragment.Companion.getItemType();
    }

    public List<CourseListenDayItemViewVo> getItemViewVos() {
        return itemViewVos;
    }

    public List<CourseLessonVo> getLessonVos() {
        return lessonVos;
    }

    public void setAnswerVos(List<CourseExamAnswerViewVo> answerVos) {
        this.answerVos = answerVos;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setItemViewVos(List<CourseListenDayItemViewVo> itemViewVos) {
        this.itemViewVos = itemViewVos;
    }

    public void setLessonVos(List<CourseLessonVo> lessonVos) {
        this.lessonVos = lessonVos;
    }

    public List<CourseVo> getCourseVos() {
        return courseVos;
    }

    public void setCourseVos(List<CourseVo> courseVos) {
        this.courseVos = courseVos;
    }
}
