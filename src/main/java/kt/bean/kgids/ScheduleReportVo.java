package kt.bean.kgids;

import java.io.Serializable;

/**
 * How many users took part in a training camp this month.
 */
public class ScheduleReportVo implements Serializable {

    private String scheduleName;
    private int participateUserCountOfCurrentMonth;
    private int collectedUserCountOfCurrentMonth;

    public String getScheduleName() {
        return scheduleName;
    }

    public int getParticipateUserCountOfCurrentMonth() {
        return participateUserCountOfCurrentMonth;
    }

    public int getCollectedUserCountOfCurrentMonth() {
        return collectedUserCountOfCurrentMonth;
    }
}
