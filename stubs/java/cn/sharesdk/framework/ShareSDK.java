/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): the WeChat and WeChat Moments platforms.
 * Neither can reach a WeChat client on this host (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Platform[] platforms;

    public static void initSDK(Context context, String appKey) {
        initSDK(context);
    }

    private static synchronized void initSDK(Context context) {
        if (platforms == null) {
            platforms = new Platform[]{new Wechat(context), new WechatMoments(context)};
        }
    }

    public static void stopSDK(Context context) {
    }

    /** The app id and secret are only needed to reach WeChat, which this host cannot. */
    public static void setPlatformDevInfo(String platformName, HashMap<String, Object> info) {
    }

    public static Platform[] getPlatformList() {
        return getPlatformList(null);
    }

    public static synchronized Platform[] getPlatformList(Context context) {
        initSDK(context);
        return platforms.clone();
    }

    public static Platform getPlatform(String name) {
        for (Platform platform : getPlatformList()) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
