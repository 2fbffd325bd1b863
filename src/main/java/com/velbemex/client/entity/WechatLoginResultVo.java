package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The answer to a WeChat login or binding: the user, or the WeChat error.
 */
public class WechatLoginResultVo implements Serializable {

    private boolean success;
    private String errcode;
    private String errmsg;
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

    public UserVo getUserVo() {
        return userVo;
    }
}
