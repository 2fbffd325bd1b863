/*
 * Plain serializable bean holding a comment type string, the content text and three Long ids. It
 * does no validation, so null or empty values pass through exactly as they are set.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class CourseCommentCreateVo implements Serializable {

    private static final long serialVersionUID = 1077402930118737725L;

    private String commentType;

    private String content;

    /**
     * A boxed Long, so unlike a primitive it can be null; the bean supplies no default.
     */
    private Long replyToCommentId;

    private Long submiterId;

    private Long typeEntityId;

    public String getCommentType() {
        return commentType;
    }

    public String getContent() {
        return content;
    }

    public Long getReplyToCommentId() {
        return replyToCommentId;
    }

    public Long getSubmiterId() {
        return submiterId;
    }

    public Long getTypeEntityId() {
        return typeEntityId;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyToCommentId(Long replyToCommentId) {
        this.replyToCommentId = replyToCommentId;
    }

    public void setSubmiterId(Long submiterId) {
        this.submiterId = submiterId;
    }

    public void setTypeEntityId(Long typeEntityId) {
        this.typeEntityId = typeEntityId;
    }
}
