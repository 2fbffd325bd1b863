package kt.bean.kgids;

import java.io.Serializable;

/**
 * A live course of the member centre.
 */
public class LiveCourseVo implements Serializable {

    private String title;
    private String liveTimeDescription;

    public String getTitle() {
        return title;
    }

    public String getLiveTimeDescription() {
        return liveTimeDescription;
    }
}
