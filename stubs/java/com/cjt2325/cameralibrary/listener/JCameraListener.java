/*
 * Stand-in for the CJT camera view's result callback (com.cjt2325.cameralibrary.listener.JCameraListener):
 * a photo taken, or a video recorded (its file and first frame).
 */
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
