/*
 * Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient). This device never registers with
 * Xiaomi's push server, so it has no registration id.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static String getRegId(Context context) {
        return null;
    }
}
