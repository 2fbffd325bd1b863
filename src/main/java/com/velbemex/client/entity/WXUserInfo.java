package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The WeChat user info answer.
 */
public class WXUserInfo implements Serializable {

    private String openid;
    private String nickname;
    private String errcode;
    private String errmsg;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    /**
     * WeChat sends an error code only when the call failed.
     */
    public boolean isSuccess() {
        return errcode == null || errcode.isEmpty() || "0".equals(errcode);
    }
}
