/*
 * Stand-in for Umeng online configuration (com.umeng.onlineconfig.OnlineConfigAgent). There is no
 * configuration server: updating does nothing, and a parameter reads as what a test put there, else
 * an empty string.
 */
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    private final Map<String, String> params = new ConcurrentHashMap<>();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public void updateOnlineConfig(Context context) {
    }

    public String getConfigParams(Context context, String key) {
        return key == null ? "" : params.getOrDefault(key, "");
    }

    /** Sets the value that getConfigParams answers for a key (null removes it). */
    public void setConfigParam(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }
}
