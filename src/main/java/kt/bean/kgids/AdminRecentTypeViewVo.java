package kt.bean.kgids;

import java.io.Serializable;

/**
 * A recent session shown to admins in the member centre.
 */
public class AdminRecentTypeViewVo implements Serializable {

    private String sessionName;
    private String sessionDate;
    private String ctaUrl;

    public String getSessionName() {
        return sessionName;
    }

    public String getSessionDate() {
        return sessionDate;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }
}
