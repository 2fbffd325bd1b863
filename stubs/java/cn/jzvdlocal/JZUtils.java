/*
 * Stand-in for JZUtils, the window helpers of the app's local fork of JiaoZiVideoPlayer 7
 * (cn.jzvdlocal): the status bar, the system bars and the screen orientation of the context's
 * activity.
 */
package cn.jzvdlocal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class JZUtils {
    private static final int FULLSCREEN_UI = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private JZUtils() {
    }

    /** Sets the activity's orientation, an ActivityInfo.SCREEN_ORIENTATION_ value. */
    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = activity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /** Hides the status bar. */
    public static void hideStatusBar(Context context) {
        Window window = window(context);
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Hides the navigation bar too, until the user swipes it back. */
    public static void hideSystemUI(Context context) {
        Window window = window(context);
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(FULLSCREEN_UI);
        }
    }

    /** Shows the status bar again. */
    public static void showStatusBar(Context context) {
        Window window = window(context);
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Shows the system bars again. */
    public static void showSystemUI(Context context) {
        Window window = window(context);
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static Window window(Context context) {
        Activity activity = activity(context);
        return activity == null ? null : activity.getWindow();
    }
}
