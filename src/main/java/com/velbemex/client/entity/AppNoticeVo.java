/*
 * Data holder for an app notice: a version range given both as ints and as strings, platform,
 * creation date, notice type, message, url, force-close flag, show count and priority. Getters and
 * setters copy the fields without checking or deriving anything, so nothing here keeps the int and
 * string version bounds in step.
 */
package com.velbemex.client.entity;

import java.util.Date;

public class AppNoticeVo {
    private Long id;
    /**
     * The int fields default to 0 when never set, while the boxed and reference fields default to
     * null.
     */
    private int minVersion;
    private int maxVersion;
    private String minVersionStr;
    private String maxVersionStr;
    private String platform;
    private Date createDate;
    private AppNoticeType noticeType;
    private String msg;
    private String url;
    /**
     * Boxed, so getForceClose may return null. Unboxing that result straight into a boolean throws
     * NullPointerException.
     */
    private Boolean forceClose;
    /**
     * Primitive, so it reads 0 rather than null when it was never set.
     */
    private int showTimes;
    /**
     * Primitive like showTimes, so an unset priority is 0. Nothing here orders notices by it.
     */
    private int priority;

    public Date getCreateDate() {
        return createDate;
    }

    public Boolean getForceClose() {
        return forceClose;
    }

    public Long getId() {
        return id;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public String getMaxVersionStr() {
        return maxVersionStr;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getMinVersionStr() {
        return minVersionStr;
    }

    public String getMsg() {
        return msg;
    }

    public AppNoticeType getNoticeType() {
        return noticeType;
    }

    public String getPlatform() {
        return platform;
    }

    public int getPriority() {
        return priority;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public String getUrl() {
        return url;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setForceClose(Boolean forceClose) {
        this.forceClose = forceClose;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setMaxVersionStr(String maxVersionStr) {
        this.maxVersionStr = maxVersionStr;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setMinVersionStr(String minVersionStr) {
        this.minVersionStr = minVersionStr;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNoticeType(AppNoticeType noticeType) {
        this.noticeType = noticeType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
