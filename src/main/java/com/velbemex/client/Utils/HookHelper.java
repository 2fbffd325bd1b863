package com.velbemex.client.Utils;

import android.content.Context;
import android.util.Log;

/**
 * Installs, once per process, a hook on uncaught exceptions: the crash is logged under the tag of
 * the caller that installed it, then handed on to the handler that was there before.
 */
public class HookHelper {

    private static boolean installed;

    public static synchronized void installHook(String tag, Context context) {
        if (installed) return;
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e(tag, "uncaught exception in " + thread.getName() + " (" + context.getPackageName() + ")", throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
