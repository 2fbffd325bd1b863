/*
 * Describes a report: the reporting user, the reported pin and feed, the report type and reason,
 * and free text.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A report of a feed by the user.
 */
public class ReportVo implements Serializable {

    /**
     * userId has only a setter; every other field can also be read back.
     */
    private Long userId;
    /**
     * The class does not require either id or check that it matches reportType; all are kept as
     * set.
     */
    private Long pinId;
    private Long feedId;
    private ReportType reportType;
    private ReportReason reason;
    private String content;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getPinId() {
        return pinId;
    }

    public void setPinId(Long pinId) {
        this.pinId = pinId;
    }

    public Long getFeedId() {
        return feedId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public ReportReason getReason() {
        return reason;
    }

    public void setReason(ReportReason reason) {
        this.reason = reason;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
