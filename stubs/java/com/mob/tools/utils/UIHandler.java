/*
 * Stand-in for MobSDK's UIHandler (com.mob.tools.utils.UIHandler): hands a message to a callback on
 * the main thread.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    public static boolean sendMessage(Message message, Handler.Callback callback) {
        final Message copy = Message.obtain(message);
        return new Handler(Looper.getMainLooper()).post(() -> callback.handleMessage(copy));
    }

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        Message message = Message.obtain();
        message.what = what;
        return sendMessage(message, callback);
    }
}
