package kt.bean;

import java.io.Serializable;

/**
 * A teacher or a class in the ranking of game corner records. index is the place in the list, kept by
 * the app only.
 */
public class CornerSchemeRecordRankViewVo implements Serializable {

    private Long userId;
    private String userName;
    private String avatar;
    private int recordCount;
    private String className;
    private int activityUploadCount;
    private int index;

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public String getClassName() {
        return className;
    }

    public int getActivityUploadCount() {
        return activityUploadCount;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
