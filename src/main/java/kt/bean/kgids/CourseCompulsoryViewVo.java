/*
 * Read-only except for cert. The course carries its lessons, the user's overall percent and a
 * rank; cert is the one field the app can change.
 */
package kt.bean.kgids;

import java.io.Serializable;
import java.util.List;

/**
 * The compulsory course of the month with its lessons and the user's progress in percent.
 */
public class CourseCompulsoryViewVo implements Serializable {

    private Long id;
    private String title;
    private String descs;
    private String longCoverImg;
    /**
     * An int percent, so it reads 0 when missing; each lesson in lessonVos keeps its own percent
     * as well.
     */
    private int percent;
    private String cert;
    private List<CourseLessonBasicViewVo> lessonVos;
    private int rank;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescs() {
        return descs;
    }

    public String getLongCoverImg() {
        return longCoverImg;
    }

    public int getPercent() {
        return percent;
    }

    public String getCert() {
        return cert;
    }

    /**
     * The only setter here, which lets the app replace the certificate value after loading.
     */
    public void setCert(String cert) {
        this.cert = cert;
    }

    public List<CourseLessonBasicViewVo> getLessonVos() {
        return lessonVos;
    }

    public int getRank() {
        return rank;
    }
}
