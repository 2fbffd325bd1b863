/*
 * Read-only holder for one schedule's report figures: an id, a title, a start time kept as a long,
 * and four int counts. Only getters are declared, so none of its own methods ever changes a field.
 */
package kt.bean.kgids;

import java.io.Serializable;

/**
 * How a kindergarten did in a training camp.
 */
public class CourseScheduleReportBasicViewVo implements Serializable {

    /**
     * Boxed, so it can be null, unlike the primitive fields that default to zero.
     */
    private Long scheduleId;
    private String title;
    private long startDate;
    private int listenMin;
    private int userCount;
    private int examAnswerCount;
    private int kRank;

    public Long getScheduleId() {
        return scheduleId;
    }

    public String getTitle() {
        return title;
    }

    public long getStartDate() {
        return startDate;
    }

    public int getListenMin() {
        return listenMin;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getExamAnswerCount() {
        return examAnswerCount;
    }

    public int getKRank() {
        return kRank;
    }
}
