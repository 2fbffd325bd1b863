/*
 * Holds one ranked user: ids, names, avatar, total credit, and the punch, excellent-answer and
 * answer-liked counts. All fields are read-only here.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A user in the credit ranking of a training camp.
 */
public class CreditUserViewVo implements Serializable {

    private Long userId;
    private String userName;
    private String realName;
    private String avatar;
    /**
     * The credit and the three counts are primitive ints, so they read 0 unless set, never null.
     */
    private int credit;
    private int punch;
    private int excellentAnswer;
    private int answerLiked;

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCredit() {
        return credit;
    }

    public int getPunch() {
        return punch;
    }

    public int getExcellentAnswer() {
        return excellentAnswer;
    }

    public int getAnswerLiked() {
        return answerLiked;
    }
}
