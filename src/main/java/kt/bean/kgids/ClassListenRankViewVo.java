/*
 * One ranking entry: the user, their avatar, the credit and the lesson count. The counts are ints,
 * so a missing value reads as 0.
 */
package kt.bean.kgids;

import java.io.Serializable;

/**
 * A user in the listening ranking of a kindergarten.
 */
public class ClassListenRankViewVo implements Serializable {

    private Long userId;
    private String userName;
    private String avatar;
    private int credit;
    private int lessonCount;

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCredit() {
        return credit;
    }

    public int getLessonCount() {
        return lessonCount;
    }
}
