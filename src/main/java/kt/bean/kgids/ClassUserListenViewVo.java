/*
 * One course entry with its cover and the number of users listening. Every field is read-only, and
 * userCount defaults to 0.
 */
package kt.bean.kgids;

import java.io.Serializable;

/**
 * A course that colleagues are listening to, with how many listen.
 */
public class ClassUserListenViewVo implements Serializable {

    private Long id;
    private Long courseId;
    private String title;
    private String coverImg;
    private int userCount;

    public Long getId() {
        return id;
    }

    public Long getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getUserCount() {
        return userCount;
    }
}
