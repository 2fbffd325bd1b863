package kt.bean.kgids;

import java.io.Serializable;

/**
 * A compulsory course of the member centre.
 */
public class MemberCenterCompulsoryItemVo implements Serializable {

    private String courseTitle;
    private Long refId;

    public String getCourseTitle() {
        return courseTitle;
    }

    public Long getRefId() {
        return refId;
    }
}
