/*
 * An answer record that also serves as a multi-type list item. It links the answer to its exam,
 * schedule, course, unit and lesson. It holds the text, the files and the correct and like flags,
 * along with the counts and comments. textLimit and imageLimit tell the answer form how much it
 * may take. Every field is read-only.
 */
package kt.bean.kgids;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velbemex.client.entity.CourseCommentViewVo;
import com.velbemex.client.entity.FileVo;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import kt.beldario.fragment.memberids.KtMidsLessonSelfFragment;

/**
 * An answer to a lesson exam or homework, with the limits of the answer form.
 */
public class CourseExamAnswerViewVo implements MultiItemEntity, Serializable {

    private Long examId;
    private Long scheduleId;
    private Long courseId;
    private Long unitId;
    private Long lessonId;
    private String answer;
    /**
     * correct and like are primitive, so they read false when unset; they are exposed as
     * getCorrect and getLike rather than is-prefixed getters.
     */
    private boolean correct;
    private boolean like;
    private List<FileVo> fileVos;
    /**
     * Boxed Integer, so a null limit can be told apart from a limit of 0; code that unboxes it
     * must check for null first.
     */
    private Integer textLimit;
    private Integer imageLimit;
    private Long id;
    private String examTitle;
    /**
     * The comment and like counts are ints that are kept apart from commentVos, so a count can
     * differ from the size of the list that was loaded.
     */
    private int commentCount;
    private int likeCount;
    private List<CourseCommentViewVo> commentVos;
    private Date createDate;

    public Long getExamId() {
        return examId;
    }

    public Long getScheduleId() {
        return scheduleId;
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

    public String getAnswer() {
        return answer;
    }

    public boolean getCorrect() {
        return correct;
    }

    public List<FileVo> getFileVos() {
        return fileVos;
    }

    public Integer getTextLimit() {
        return textLimit;
    }

    public Integer getImageLimit() {
        return imageLimit;
    }

    public Long getId() {
        return id;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public List<CourseCommentViewVo> getCommentVos() {
        return commentVos;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public boolean getLike() {
        return like;
    }

    /**
     * Returns one value for every answer, read from the fragment's companion at each call.
     */
    @Override
    public int getItemType() {
        return KtMidsLessonSelfFragment.Companion.getB();
    }
}
