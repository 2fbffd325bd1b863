/*
 * Per-course, per-level user counts tied to one kid value, carried as a serializable bean with
 * plain accessors.
 */
package kt.bean.kgids;

import java.io.Serializable;

public class CourseCompulsoryLevelStatsVo implements Serializable {
    private static final long serialVersionUID = -2798563121502976424L;
    /**
     * courseId and kid are boxed Long and may be null, while the three user counts are primitive
     * int and default to 0.
     */
    private Long courseId;

    private CourseLevel courseLevel;

    /**
     * The enrol, learn and finish counts are set separately, and nothing here enforces any
     * relation between them, such as finish not exceeding enrol.
     */
    private int enrolUserCount;

    private int finishUserCount;

    private Long kid;

    private int learnUserCount;

    public Long getCourseId() {
        return courseId;
    }

    public CourseLevel getCourseLevel() {
        return courseLevel;
    }

    public int getEnrolUserCount() {
        return enrolUserCount;
    }

    public int getFinishUserCount() {
        return finishUserCount;
    }

    public Long getKid() {
        return kid;
    }

    public int getLearnUserCount() {
        return learnUserCount;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public void setCourseLevel(CourseLevel courseLevel) {
        this.courseLevel = courseLevel;
    }

    public void setEnrolUserCount(int enrolUserCount) {
        this.enrolUserCount = enrolUserCount;
    }

    public void setFinishUserCount(int finishUserCount) {
        this.finishUserCount = finishUserCount;
    }

    public void setKid(Long kid) {
        this.kid = kid;
    }

    public void setLearnUserCount(int learnUserCount) {
        this.learnUserCount = learnUserCount;
    }
}
