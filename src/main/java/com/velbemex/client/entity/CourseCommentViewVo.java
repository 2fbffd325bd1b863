/*
 * Carries one course comment: its id, text, the commenter's UserBasicInfo and a like count.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A comment on a course.
 */
public class CourseCommentViewVo implements Serializable {

    private Long id;
    private String content;
    private UserBasicInfo userVo;
    private int likeCnt;

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public UserBasicInfo getUserVo() {
        return userVo;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    /**
     * The only setter, so the like count is the one value that can change on an existing instance.
     */
    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }
}
