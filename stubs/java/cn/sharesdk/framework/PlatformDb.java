/*
 * Stand-in for ShareSDK's stored authorization (cn.sharesdk.framework.PlatformDb): the user id and token
 * of a granted sign-in. None is ever granted here, so both stay empty.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    void clear() {
        userId = null;
        token = null;
    }
}
