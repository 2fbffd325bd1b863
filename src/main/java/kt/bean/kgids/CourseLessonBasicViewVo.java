/*
 * A read-only lesson summary: the title, a cover, the duration, the lesson type, a url and the
 * user's percent.
 */
package kt.bean.kgids;

import com.velbemex.client.entity.CourseLessonType;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A lesson of a course with the user's progress in percent.
 */
public class CourseLessonBasicViewVo implements Serializable {

    private Long id;
    private String title;
    private String coverImg;
    /**
     * Kept as BigDecimal, so the exact value from the source is kept; its unit is not fixed here.
     */
    private BigDecimal duration;
    private CourseLessonType lessonType;
    private String url;
    /**
     * An int, so it reads 0 when missing, the same as the course-level percent in
     * CourseCompulsoryViewVo.
     */
    private int percent;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public BigDecimal getDuration() {
        return duration;
    }

    public CourseLessonType getLessonType() {
        return lessonType;
    }

    public String getUrl() {
        return url;
    }

    public int getPercent() {
        return percent;
    }
}
