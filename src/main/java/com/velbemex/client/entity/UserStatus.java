/*
 * A mutable per-user record: a boxed Long user id, five int point counters, an int newbie task
 * value, and several String fields for dates plus whereEncounter. Every accessor reads or writes
 * exactly one field directly. There are no checks, conversions or links between fields, so the
 * object holds whatever the last setter put in.
 */
package com.velbemex.client.entity;

public class UserStatus {

    /**
     * Boxed, so it stays null until set; getUserId can then return null, and unboxing that into a
     * long would throw a NullPointerException.
     */
    private Long userId;


    /**
     * The point counters are primitive ints, so an unset counter reads as 0 rather than null, and
     * the setters accept any value, negative ones included.
     */
    private int pointFeedPublish;


    private int pointCollect;


    private int pointLike;


    private int pointShare;


    private int pointComment;

    private int newbieTask;

    /**
     * All date fields are plain strings: nothing here parses them or checks a format, so each
     * getter returns exactly the text its setter received, or null if none was set.
     */
    private String lastFollowNoticeDate;
    private String lastNoticeDate;
    private String lastOrderNoticeDate;
    private String lastPinNoticeDate;
    private String lastLikeNoticeDate;
    private String lastSystemNoticeDate;
    private String lastCommentNoticeDate;

    public String getLastCommentNoticeDate() {
        return lastCommentNoticeDate;
    }

    public String getLastFollowNoticeDate() {
        return lastFollowNoticeDate;
    }

    public String getLastLikeNoticeDate() {
        return lastLikeNoticeDate;
    }

    public String getLastNoticeDate() {
        return lastNoticeDate;
    }

    public String getLastOrderNoticeDate() {
        return lastOrderNoticeDate;
    }

    public String getLastPinNoticeDate() {
        return lastPinNoticeDate;
    }

    public String getLastSystemNoticeDate() {
        return lastSystemNoticeDate;
    }

    public int getNewbieTask() {
        return newbieTask;
    }

    public int getPointCollect() {
        return pointCollect;
    }

    public int getPointComment() {
        return pointComment;
    }

    /**
     * pointDate and whereEncounter are declared at the bottom of the class; Java resolves fields
     * anywhere in the class body, so their position has no effect on these accessors.
     */
    public String getPointDate() {
        return pointDate;
    }

    public int getPointFeedPublish() {
        return pointFeedPublish;
    }


    public int getPointLike() {
        return pointLike;
    }

    public int getPointShare() {
        return pointShare;
    }

    public Long getUserId() {
        return userId;
    }

    public String getWhereEncounter() {
        return whereEncounter;
    }

    public void setLastCommentNoticeDate(String lastCommentNoticeDate) {
        this.lastCommentNoticeDate = lastCommentNoticeDate;
    }

    public void setLastFollowNoticeDate(String lastFollowNoticeDate) {
        this.lastFollowNoticeDate = lastFollowNoticeDate;
    }

    public void setLastLikeNoticeDate(String lastLikeNoticeDate) {
        this.lastLikeNoticeDate = lastLikeNoticeDate;
    }

    public void setLastNoticeDate(String lastNoticeDate) {
        this.lastNoticeDate = lastNoticeDate;
    }

    public void setLastOrderNoticeDate(String lastOrderNoticeDate) {
        this.lastOrderNoticeDate = lastOrderNoticeDate;
    }

    public void setLastPinNoticeDate(String lastPinNoticeDate) {
        this.lastPinNoticeDate = lastPinNoticeDate;
    }

    public void setLastSystemNoticeDate(String lastSystemNoticeDate) {
        this.lastSystemNoticeDate = lastSystemNoticeDate;
    }

    public void setNewbieTask(int newbieTask) {
        this.newbieTask = newbieTask;
    }

    public void setPointCollect(int pointCollect) {
        this.pointCollect = pointCollect;
    }

    public void setPointComment(int pointComment) {
        this.pointComment = pointComment;
    }

    public void setPointDate(String pointDate) {
        this.pointDate = pointDate;
    }

    public void setPointFeedPublish(int pointFeedPublish) {
        this.pointFeedPublish = pointFeedPublish;
    }

    public void setPointLike(int pointLike) {
        this.pointLike = pointLike;
    }

    public void setPointShare(int pointShare) {
        this.pointShare = pointShare;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWhereEncounter(String whereEncounter) {
        this.whereEncounter = whereEncounter;
    }

    private String whereEncounter;

    private String pointDate;


}
