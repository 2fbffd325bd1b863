/*
 * Stand-in for Tencent MTA's configuration (com.tencent.stat.StatConfig): the app key is kept.
 */
package com.tencent.stat;

import android.content.Context;

public class StatConfig {

    private static volatile String appKey;

    public static void setAppKey(Context context, String key) {
        appKey = key;
    }

    public static String getAppKey(Context context) {
        return appKey;
    }
}
