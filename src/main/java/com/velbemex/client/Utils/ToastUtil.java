package com.velbemex.client.Utils;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.velbemex.client.BPlusApplication;

/**
 * Toasts on the application context. Each call may come from any thread: the toast is posted to
 * the main thread, and an empty message shows nothing.
 */
public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void safeToast(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void success(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void warn(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    /** The text of a string resource, e.g. a status message; an id that names no text shows nothing. */
    public static void showToast(int messageRes) {
        if (BPlusApplication.instance == null) {
            return;
        }
        try {
            show(BPlusApplication.instance.getString(messageRes), Toast.LENGTH_SHORT);
        } catch (Resources.NotFoundException e) {
            // e.g. the -1 that StatusMessages gives for an unknown code
        }
    }

    private static void show(final String message, final int duration) {
        if (TextUtils.isEmpty(message) || BPlusApplication.instance == null) {
            return;
        }
        Runnable toast = () -> {
            try {
                Toast.makeText(BPlusApplication.instance, message, duration).show();
            } catch (RuntimeException e) {
                // A toast that cannot be shown is dropped.
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            mainHandler.post(toast);
        }
    }
}
