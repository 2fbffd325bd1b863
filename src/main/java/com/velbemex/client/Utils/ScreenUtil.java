package com.velbemex.client.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.velbemex.client.BPlusApplication;

/**
 * Screen sizes and unit conversion on the application's display, plus the feed image sizes that
 * computeLayoutSizes works out once from the screen width.
 */
public class ScreenUtil {

    private static int largeImageWidth;
    private static int largeImageHeight;
    private static int smallImageWidth;
    private static int smallImageHeight;

    private static Context context() {
        return BPlusApplication.instance;
    }

    private static DisplayMetrics metrics() {
        return context().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** The full size of the display, system bars included. */
    private static Point getRealSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(size);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }

    public static int getRealScreenWidth() {
        return getRealSize(context()).x;
    }

    public static int getRealScreenHeight() {
        return getRealSize(context()).y;
    }

    public static int getRealHeight(Context context) {
        return getRealSize(context).y;
    }

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int spToPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    /**
     * The home feed shows one large image beside two stacked small ones across the width between
     * 10dp margins, 2dp apart: the small images are square, a third of that width, and the large
     * one fills the rest at the height of both small ones.
     */
    public static void computeLayoutSizes(Activity activity) {
        computeLayoutSizes(activity.getResources().getDisplayMetrics());
    }

    private static void computeLayoutSizes(DisplayMetrics metrics) {
        int gap = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics));
        int margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics));
        int contentWidth = metrics.widthPixels - margin * 2;
        smallImageWidth = (contentWidth - gap) / 3;
        smallImageHeight = smallImageWidth;
        largeImageWidth = contentWidth - gap - smallImageWidth;
        largeImageHeight = smallImageHeight * 2 + gap;
    }

    private static void ensureLayoutSizes() {
        if (smallImageWidth == 0) {
            computeLayoutSizes(metrics());
        }
    }

    public static int getLargeImageWidth() {
        ensureLayoutSizes();
        return largeImageWidth;
    }

    public static int getLargeImageHeight() {
        ensureLayoutSizes();
        return largeImageHeight;
    }

    public static int getSmallImageWidth() {
        ensureLayoutSizes();
        return smallImageWidth;
    }

    public static int getSmallImageHeight() {
        ensureLayoutSizes();
        return smallImageHeight;
    }

    /** Images taller than one screen are shown in slices of this height. */
    public static int getImageSliceHeight() {
        return Math.max(1, getScreenHeight());
    }
}
