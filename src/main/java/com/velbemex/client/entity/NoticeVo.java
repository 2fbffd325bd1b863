/*
 * Holds one notice as read-only data: its text, cover image and creation date, two notice types,
 * the pin it concerns, the sender's name, avatar and level, and a page to open with one parameter.
 * Only getters are declared.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A notice sent to the user: who sent it, what it is about and which page it opens.
 */
public class NoticeVo implements Serializable {

    private Long id;
    private String title;
    private String description;
    private String memo;
    private String coverImg;
    private Date createDate;
    private NoticeType noticeType;
    private OutputNoticeType outputNoticeType;
    private Long pinId;
    /**
     * pinVo is public, unlike the other fields, so code can assign it directly; getPinVo returns
     * whatever was last stored, or null.
     */
    public PinVo pinVo;
    private Long senderId;
    private String senderName;
    private String senderAvatar;
    private UserLevel senderUserLevel;
    /**
     * The class does not tie jumpPage to jumpParam or check that one is set when the other is.
     */
    private JumpPage jumpPage;
    private String jumpParam;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMemo() {
        return memo;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public NoticeType getNoticeType() {
        return noticeType;
    }

    public OutputNoticeType getOutputNoticeType() {
        return outputNoticeType;
    }

    public Long getPinId() {
        return pinId;
    }

    public PinVo getPinVo() {
        return pinVo;
    }

    public Long getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public UserLevel getSenderUserLevel() {
        return senderUserLevel;
    }

    public JumpPage getJumpPage() {
        return jumpPage;
    }

    public String getJumpParam() {
        return jumpParam;
    }
}
