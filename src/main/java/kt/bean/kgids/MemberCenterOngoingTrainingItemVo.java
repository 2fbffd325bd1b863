package kt.bean.kgids;

import java.io.Serializable;

/**
 * A training going on now.
 */
public class MemberCenterOngoingTrainingItemVo implements Serializable {

    private String title;
    private String subTitle;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }
}
