/*
 * Stand-in for the Youzan shop SDK's entry point (com.youzan.androidsdk.YouzanSDK): it is ready once
 * initialised, and keeps the last login token the app synced.
 */
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

public class YouzanSDK {

    private static volatile boolean ready;
    private static volatile YouzanToken token;

    public static void init(Context context, String clientId, YouzanBasicSDKAdapter adapter) {
        ready = true;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void sync(Context context, YouzanToken newToken) {
        token = newToken;
    }

    /** The token last synced, or null. */
    public static YouzanToken getToken() {
        return token;
    }
}
