/*
 * Stand-in for the display-cutout (notch) helpers of the app's local fork of JiaoZiVideoPlayer 7
 * (cn.jzvdlocal), for Android 9 and later.
 */
package cn.jzvdlocal;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowManager;

public class CutoutUtils {
    private CutoutUtils() {
    }

    /** Whether the activity's window has a cutout. */
    public static boolean hasCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        DisplayCutout cutout = activity.getWindow().getDecorView().getRootWindowInsets() == null ? null
                : activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
        return cutout != null;
    }

    /**
     * Sets how the window meets the cutout: 0 keeps it out of the cutout area, 1 lets it reach
     * into the cutout at the short edges (for full screen).
     */
    public static void setCutoutMode(Activity activity, int mode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.layoutInDisplayCutoutMode = mode == 1
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        activity.getWindow().setAttributes(attributes);
    }
}
