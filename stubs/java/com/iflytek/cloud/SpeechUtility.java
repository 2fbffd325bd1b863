/*
 * Stand-in for iFlytek speech's set-up (com.iflytek.cloud.SpeechUtility): created once with the app's
 * parameters ("appid=...").
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
