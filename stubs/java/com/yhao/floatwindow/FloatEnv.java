/*
 * Stand-in for the environment holder of the app's changed copy of the FloatWindow library
 * (com.yhao.floatwindow): the application context and the screen size that float windows use.
 */
package com.yhao.floatwindow;

import android.content.Context;
import android.util.DisplayMetrics;

public final class FloatEnv {
    private static Context context;

    private FloatEnv() {
    }

    /** Keeps the application context of the given one; call once at start-up. */
    public static void init(Context context) {
        FloatEnv.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context context() {
        if (context == null) {
            throw new IllegalStateException("FloatEnv.init was not called");
        }
        return context;
    }

    public static int screenWidth() {
        return metrics().widthPixels;
    }

    public static int screenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return context().getResources().getDisplayMetrics();
    }
}
