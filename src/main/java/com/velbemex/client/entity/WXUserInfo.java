/*
 * Holds a WeChat user answer: the openid and nickname, readable through getters only.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The WeChat user info answer.
 */
public class WXUserInfo implements Serializable {

    private String openid;
    private String nickname;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }
}
