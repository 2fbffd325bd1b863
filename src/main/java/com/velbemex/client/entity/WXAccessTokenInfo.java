/*
 * Holds a WeChat access token answer: the token and openid, or an error code and message.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The WeChat access token answer.
 */
public class WXAccessTokenInfo implements Serializable {

    /**
     * access_token and openid are public and have getters, while errcode and errmsg are reachable
     * only through getters.
     */
    public String access_token;
    public String openid;
    private String errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
