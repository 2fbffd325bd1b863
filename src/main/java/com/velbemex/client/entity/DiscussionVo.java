/*
 * Holds one discussion entry as a plain mutable bean. Each getter returns the stored value and
 * each setter stores its argument, with no checks, copies or links between fields, so callers fill
 * an instance field by field. Because it implements Serializable, every referenced UserVo,
 * CourseVo and nested DiscussionVo must also be serializable for an instance to be written out.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;

public class DiscussionVo implements Serializable {

    private Long id;
    /**
     * entityId and entityType are stored independently; nothing here checks that both are set or
     * that they agree.
     */
    private Long entityId;
    private DiscussionEntityType entityType;
    private String content;
    private Date createDate;
    private Date prcDate;
    /**
     * The counts are primitive ints, so an unset count reads as 0, while the Long ids start as
     * null.
     */
    private int discussionCount;
    private int likeCount;
    /**
     * liked, self and the other boolean flags start false and change only through their setters;
     * no method here derives them from other fields.
     */
    private boolean liked;
    private boolean self;

    /**
     * submitterId and submitterUserVo are set separately, so a caller that changes one must update
     * the other itself; the same holds for replyToUserId and replyToUserVo.
     */
    private Long submitterId;
    private String submitterAlias;
    private UserVo submitterUserVo;
    private boolean officialSubmitter;
    private Long replyToId;
    private Long replyToUserId;
    private String replyToUserName;
    private UserVo replyToUserVo;
    private boolean officialReplyToUserId;
    private boolean deleted;
    private boolean top;
    private boolean old;
    private Long topSubDiscussionId;
    /**
     * This field has the enclosing type, so instances can nest; serializing the outer one also
     * serializes the nested one, and Java serialization writes a repeated reference once rather
     * than recursing.
     */
    private DiscussionVo topSubDiscussionVo;
    private CourseVo courseVo;


    public String getContent() {
        return content;
    }

    public CourseVo getCourseVo() {
        return courseVo;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public int getDiscussionCount() {
        return discussionCount;
    }

    public Long getEntityId() {
        return entityId;
    }

    public DiscussionEntityType getEntityType() {
        return entityType;
    }

    public Long getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public Date getPrcDate() {
        return prcDate;
    }

    public Long getReplyToId() {
        return replyToId;
    }

    public Long getReplyToUserId() {
        return replyToUserId;
    }

    public String getReplyToUserName() {
        return replyToUserName;
    }

    public UserVo getReplyToUserVo() {
        return replyToUserVo;
    }

    public String getSubmitterAlias() {
        return submitterAlias;
    }

    public Long getSubmitterId() {
        return submitterId;
    }

    /**
     * Returns the stored UserVo itself, so changes a caller makes to it are seen through this
     * object as well.
     */
    public UserVo getSubmitterUserVo() {
        return submitterUserVo;
    }

    public Long getTopSubDiscussionId() {
        return topSubDiscussionId;
    }

    public DiscussionVo getTopSubDiscussionVo() {
        return topSubDiscussionVo;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isOfficialReplyToUserId() {
        return officialReplyToUserId;
    }

    public boolean isOfficialSubmitter() {
        return officialSubmitter;
    }

    public boolean isOld() {
        return old;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isTop() {
        return top;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseVo(CourseVo courseVo) {
        this.courseVo = courseVo;
    }

    /**
     * Keeps the caller's Date object rather than a copy, so later mutating that Date also changes
     * what getCreateDate returns.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * Only sets the flag; content and every other field keep their values.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Accepts any int, including negatives; no bounds are enforced.
     */
    public void setDiscussionCount(int discussionCount) {
        this.discussionCount = discussionCount;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(DiscussionEntityType entityType) {
        this.entityType = entityType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Changing liked leaves likeCount alone, so callers adjust the count themselves if it should
     * follow, e.g. liked false to true with likeCount 4 still reads 4.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setOfficialReplyToUserId(boolean officialReplyToUserId) {
        this.officialReplyToUserId = officialReplyToUserId;
    }

    public void setOfficialSubmitter(boolean officialSubmitter) {
        this.officialSubmitter = officialSubmitter;
    }

    public void setOld(boolean old) {
        this.old = old;
    }

    /**
     * Stored by reference like createDate; the two dates are independent and neither is computed
     * from the other.
     */
    public void setPrcDate(Date prcDate) {
        this.prcDate = prcDate;
    }

    public void setReplyToId(Long replyToId) {
        this.replyToId = replyToId;
    }

    public void setReplyToUserId(Long replyToUserId) {
        this.replyToUserId = replyToUserId;
    }

    public void setReplyToUserName(String replyToUserName) {
        this.replyToUserName = replyToUserName;
    }

    public void setReplyToUserVo(UserVo replyToUserVo) {
        this.replyToUserVo = replyToUserVo;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setSubmitterAlias(String submitterAlias) {
        this.submitterAlias = submitterAlias;
    }

    public void setSubmitterId(Long submitterId) {
        this.submitterId = submitterId;
    }

    public void setSubmitterUserVo(UserVo submitterUserVo) {
        this.submitterUserVo = submitterUserVo;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setTopSubDiscussionId(Long topSubDiscussionId) {
        this.topSubDiscussionId = topSubDiscussionId;
    }

    /**
     * Does not update topSubDiscussionId; the caller keeps the id and the object in agreement.
     */
    public void setTopSubDiscussionVo(DiscussionVo topSubDiscussionVo) {
        this.topSubDiscussionVo = topSubDiscussionVo;
    }
}
