/*
 * Stand-in for lib_zxing's set-up (com.uuzuche.lib_zxing.activity.ZXingLibrary). The real one measures
 * the screen to size the camera scanner's frame; with no camera scanner here (see CaptureFragment)
 * there is nothing to set up.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
