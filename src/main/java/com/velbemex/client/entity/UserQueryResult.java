/*
 * Holds one user search result: identity, avatar, level, description, counts, talent level and
 * follow state. Most fields are private with getters and setters, but kid, userType and
 * customFollowStatus are public and have no accessors. Follow state is held three ways, as the
 * follow boolean and as the followStatus and fansStatus values, plus the list-side
 * customFollowStatus. No setter updates one of them from another, so a change to one leaves the
 * others as they were. The class does not implement Serializable.
 */
package com.velbemex.client.entity;

public class UserQueryResult {
    private Long userId;
    private String userName;
    private String avatar;
    private UserLevel level;
    /**
     * A primitive flag that defaults to false; it is set independently of followStatus.
     */
    private boolean follow;
    private String userDesc;
    /**
     * These counts are boxed and stay null when the source omits them.
     */
    private Integer publishCount;
    private Integer fansCount;
    private  Integer folderCount;
    /**
     * Starts at NONE, but setCurrentTalent accepts null and stores it.
     */
    private TALENT_LEVEL currentTalent = TALENT_LEVEL.NONE;
    private FollowStatus followStatus;
    private FollowStatus fansStatus;

    /**
     * Public and without accessors, so it is read and written directly.
     */
    public Long kid;
    public UserType userType;

    /**
     * Null until the list has shown the follow state; then YES or NO.
     */
    public FollowStatus customFollowStatus;

    public String getAvatar() {
        return avatar;
    }

    public TALENT_LEVEL getCurrentTalent() {
        return currentTalent;
    }

    public Integer getFansCount() {
        return fansCount;
    }

    public FollowStatus getFansStatus() {
        return fansStatus;
    }

    public Integer getFolderCount() {
        return folderCount;
    }

    public FollowStatus getFollowStatus() {
        return followStatus;
    }

    public UserLevel getLevel() {
        return level;
    }

    public Integer getPublishCount() {
        return publishCount;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCurrentTalent(TALENT_LEVEL currentTalent) {
        this.currentTalent = currentTalent;
    }

    public void setFansCount(Integer fansCount) {
        this.fansCount = fansCount;
    }

    public void setFansStatus(FollowStatus fansStatus) {
        this.fansStatus = fansStatus;
    }

    public void setFolderCount(Integer folderCount) {
        this.folderCount = folderCount;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setFollowStatus(FollowStatus followStatus) {
        this.followStatus = followStatus;
    }

    public void setLevel(UserLevel level) {
        this.level = level;
    }

    public void setPublishCount(Integer publishCount) {
        this.publishCount = publishCount;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
