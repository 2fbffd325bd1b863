package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The answer to a WeChat login or binding: the user, or the WeChat error.
 */
public class WechatLoginResultVo implements Serializable {

    private boolean success;
    private String errcode;
    private String errmsg;
    private String openid;
    private String nickname;
    private UserVo userVo;

    public boolean isSuccess() {
        return success;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public UserVo getUserVo() {
        return userVo;
    }
}
