/*
 * Stand-in for the CJT camera view's error callback (com.cjt2325.cameralibrary.listener.ErrorListener):
 * the camera could not be used, or recording sound is not permitted.
 */
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {

    void onError();

    void AudioPermissionError();
}
