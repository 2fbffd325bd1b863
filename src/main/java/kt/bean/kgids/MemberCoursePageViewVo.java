/*
 * Carries a member course page's data: the member's own course list and one monthly compulsory
 * course, stored and returned as given, null until set.
 */
package kt.bean.kgids;

import java.io.Serializable;
import java.util.List;

public class MemberCoursePageViewVo implements Serializable {
    private static final long serialVersionUID = -7984026517059628549L;
    private List<CourseBasicViewVo> myCourse;
    private CourseCompulsoryViewVo monthlyCourse;

    public List<CourseBasicViewVo> getMyCourse() {
        return myCourse;
    }

    public void setMyCourse(List<CourseBasicViewVo> myCourse) {
        this.myCourse = myCourse;
    }

    public CourseCompulsoryViewVo getMonthlyCourse() {
        return monthlyCourse;
    }

    public void setMonthlyCourse(CourseCompulsoryViewVo monthlyCourse) {
        this.monthlyCourse = monthlyCourse;
    }
}
