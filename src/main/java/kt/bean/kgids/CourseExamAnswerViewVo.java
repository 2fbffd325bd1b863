package kt.bean.kgids;

import com.velbemex.client.entity.FileVo;
import java.io.Serializable;
import java.util.List;

/**
 * An answer to a lesson exam or homework, with the limits of the answer form.
 */
public class CourseExamAnswerViewVo implements Serializable {

    private Long examId;
    private Long scheduleId;
    private Long courseId;
    private Long unitId;
    private Long lessonId;
    private String answer;
    private boolean correct;
    private List<FileVo> fileVos;
    private Integer textLimit;
    private Integer imageLimit;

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

    public boolean isCorrect() {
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
}
