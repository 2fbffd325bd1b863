package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The server's answer to a finished task action.
 */
public class ActionResultVo implements Serializable {

    private StatusCode code;
    private String msg;

    public StatusCode getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
