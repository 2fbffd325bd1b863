/*
 * Holds an access token plus a cookie name and value as read-only properties, and is serializable
 * so it can be stored whole.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The Youzan shop login token.
 */
public class YouzanAuthInfoVo implements Serializable {

    /**
     * No constructor or setter assigns these fields, so they stay null unless set by reflection or
     * deserialization.
     */
    private String access_token;
    private String cookie_key;
    private String cookie_value;

    public String getAccess_token() {
        return access_token;
    }

    public String getCookie_key() {
        return cookie_key;
    }

    public String getCookie_value() {
        return cookie_value;
    }
}
