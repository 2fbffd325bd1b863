/*
 * Three invitation phases; reordering them changes each constant's ordinal().
 */
package com.velbemex.client.entity;

public enum UserInvitePhase {
    /**
     * 用户记录手机号
     */
    PHONE_RECORDED,

    /**
     * 用户已注册
     */
    SIGNUPED,

    /**
     * 新用户已经达成动作
     */
    NEWUSER_ACTION_ACCOMPLISHED
}
