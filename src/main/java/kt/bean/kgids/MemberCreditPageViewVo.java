/*
 * Carries two rank lists of the same element type, one monthly and one overall, for a member
 * credit page. Both are stored by reference and are null until set.
 */
package kt.bean.kgids;

import java.io.Serializable;
import java.util.List;

public class MemberCreditPageViewVo implements Serializable {
    private static final long serialVersionUID = 6151931620503589120L;

    private List<ClassListenRankViewVo> monthRanks;
    private List<ClassListenRankViewVo> overallRanks;

    public List<ClassListenRankViewVo> getMonthRanks() {
        return monthRanks;
    }

    public void setMonthRanks(List<ClassListenRankViewVo> monthRanks) {
        this.monthRanks = monthRanks;
    }

    public List<ClassListenRankViewVo> getOverallRanks() {
        return overallRanks;
    }

    public void setOverallRanks(List<ClassListenRankViewVo> overallRanks) {
        this.overallRanks = overallRanks;
    }
}
