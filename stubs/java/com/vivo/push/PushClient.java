/*
 * Stand-in for vivo push (com.vivo.push.PushClient). This is not a vivo device, so its push is not
 * supported here.
 */
package com.vivo.push;

import android.content.Context;

public class PushClient {

    private static final PushClient instance = new PushClient();

    public static PushClient getInstance(Context context) {
        return instance;
    }

    public boolean isSupport() {
        return false;
    }
}
