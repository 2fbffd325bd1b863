/*
 * Carries the current user's identity and credit totals together with three ranking lists: users,
 * all teachers and kindergartens. Every field is read-only here.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's credits in a training camp and the rankings of users and kindergartens.
 */
public class CourseScheduleCreditPageViewVo implements Serializable {

    private Long userId;
    private String userName;
    private String realName;
    private String avatar;
    /**
     * credit, punch and exam are primitive ints, so an unset value reads as 0, never null.
     */
    private int credit;
    private int punch;
    private int exam;
    /**
     * userList and allTeachersRankVos both hold CreditUserViewVo entries, while kList holds
     * CreditKindgartenViewVo entries.
     */
    private List<CreditUserViewVo> userList;
    private List<CreditUserViewVo> allTeachersRankVos;
    private List<CreditKindgartenViewVo> kList;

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

    public int getExam() {
        return exam;
    }

    public List<CreditUserViewVo> getUserList() {
        return userList;
    }

    public List<CreditUserViewVo> getAllTeachersRankVos() {
        return allTeachersRankVos;
    }

    public List<CreditKindgartenViewVo> getKList() {
        return kList;
    }
}
