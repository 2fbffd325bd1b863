/*
 * Holds one pin record on the client and lets it pass between Android components as a Parcelable.
 * Getters and setters carry the state. writeToParcel flattens a subset of the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Fields that writeToParcel does not write (entityType, entityId, authorId, feedCategory,
 * attachmentType, urlVo) come back as null after a parcel round trip, whatever they held before.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public final class PinVo implements Parcelable {
    private Long id;
    private Long feedId;
    private Long folderId;
    private Long userId;
    /**
     * Read through isAuthor() and written through setAuthor(boolean), so the accessor names differ
     * from the field name.
     */
    private boolean isAuthor;
    private String accessControl;
    private String entityType;
    private Long entityId;
    private Integer commentCount;
    private Long authorId;
    private int score = 0; // 得分默认为0
    private Date scoreDate; // 得分日期
    private FeedType feedType;
    private boolean like;
    private boolean follow;
    private FeedCategory feedCategory;
    private String attachmentType;
    private Date createDate;
    private URLVo urlVo;
    private FeedVo feedVo;
    private UserBasicInfo userVo;
    private FolderVo folderVo;

    public String getAccessControl() {
        return accessControl;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Long getEntityId() {
        return entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public FeedCategory getFeedCategory() {
        return feedCategory;
    }

    public Long getFeedId() {
        return feedId;
    }

    public FeedType getFeedType() {
        return feedType;
    }

    public FeedVo getFeedVo() {
        return feedVo;
    }

    public Long getFolderId() {
        return folderId;
    }

    public FolderVo getFolderVo() {
        return folderVo;
    }

    public Long getId() {
        return id;
    }

    public int getScore() {
        return score;
    }

    public Date getScoreDate() {
        return scoreDate;
    }

    public URLVo getUrlVo() {
        return urlVo;
    }

    public Long getUserId() {
        return userId;
    }

    public UserBasicInfo getUserVo() {
        return userVo;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isLike() {
        return like;
    }

    public void setAccessControl(String accessControl) {
        this.accessControl = accessControl;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public void setAuthor(boolean author) {
        isAuthor = author;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setFeedCategory(FeedCategory feedCategory) {
        this.feedCategory = feedCategory;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public void setFeedType(FeedType feedType) {
        this.feedType = feedType;
    }

    public void setFeedVo(FeedVo feedVo) {
        this.feedVo = feedVo;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setFolderVo(FolderVo folderVo) {
        this.folderVo = folderVo;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreDate(Date scoreDate) {
        this.scoreDate = scoreDate;
    }

    public void setUrlVo(URLVo urlVo) {
        this.urlVo = urlVo;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserVo(UserBasicInfo userVo) {
        this.userVo = userVo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract: each write here pairs with the read at the same position in
        // PinVo(Parcel), so adding, removing or moving a field means changing both in step.
        // writeValue stores a type tag first, which lets a null Long or Integer survive the round
        // trip.
        dest.writeValue(this.id);
        dest.writeValue(this.feedId);
        dest.writeValue(this.folderId);
        dest.writeValue(this.userId);
        // Booleans go out as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isAuthor ? (byte) 1 : (byte) 0);
        dest.writeString(this.accessControl);
        dest.writeValue(this.commentCount);
        dest.writeInt(this.score);
        // Null dates are written as -1 milliseconds. For example, a null scoreDate stores -1 and
        // the reader turns -1 back into null. A date whose time is exactly -1 therefore also reads
        // back as null.
        dest.writeLong(this.scoreDate != null ? this.scoreDate.getTime() : -1);
        // The enum travels as its ordinal, with -1 for null. A feedType at ordinal 2 is rebuilt as
        // FeedType.values()[2], so writer and reader must agree on the constant order of FeedType.
        dest.writeInt(this.feedType == null ? -1 : this.feedType.ordinal());
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        // Nested objects use their own Parcelable code; a null reference is written as null and
        // read back as null.
        dest.writeParcelable(this.feedVo, flags);
        dest.writeParcelable(this.userVo, flags);
        dest.writeParcelable(this.folderVo, flags);
        dest.writeByte(this.like ? (byte) 1 : (byte) 0);
        dest.writeByte(this.follow ? (byte) 1 : (byte) 0);
    }

    /**
     * No-argument constructor for callers that fill the object through setters; score starts at
     * its declared default.
     */
    public PinVo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A mismatch shifts every later read onto the
     * wrong bytes and can throw or yield garbage values.
     */
    protected PinVo(Parcel in) {
        // readValue uses the type tag written by writeValue and returns null when null was
        // written.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.feedId = (Long) in.readValue(Long.class.getClassLoader());
        this.folderId = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.isAuthor = in.readByte() != 0;
        this.accessControl = in.readString();
        this.commentCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.score = in.readInt();
        long tmpScoreDate = in.readLong();
        this.scoreDate = tmpScoreDate == -1 ? null : new Date(tmpScoreDate);
        int tmpFeedType = in.readInt();
        // values()[ordinal] throws ArrayIndexOutOfBoundsException if the stored ordinal is outside
        // the current FeedType range.
        this.feedType = tmpFeedType == -1 ? null : FeedType.values()[tmpFeedType];
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        // Each nested type is read with its own class loader so the framework can locate and
        // instantiate its CREATOR.
        this.feedVo = in.readParcelable(FeedVo.class.getClassLoader());
        this.userVo = in.readParcelable(UserBasicInfo.class.getClassLoader());
        this.folderVo = in.readParcelable(FolderVo.class.getClassLoader());
        this.like = in.readByte() != 0;
        this.follow = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name when it rebuilds PinVo instances from a
     * Parcel; without it unparceling fails.
     */
    public static final Parcelable.Creator<PinVo> CREATOR = new Parcelable.Creator<PinVo>() {
        @Override
        public PinVo createFromParcel(Parcel source) {
            return new PinVo(source);
        }

        @Override
        public PinVo[] newArray(int size) {
            // Called by the framework to allocate arrays when a list or array of PinVo is
            // unparceled.
            return new PinVo[size];
        }
    };

}
