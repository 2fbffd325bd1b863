/*
 * Stand-in for the BeiZi splash ad (com.beizi.fusion.SplashAd). Ads show nothing: loading reports at
 * once (on the main thread) that no ad could be loaded, so the app moves on as it does when no ad
 * comes.
 */
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {

    /** The error code loadAd reports: no ad to fill the space. */
    public static final int ERROR_NO_AD = 3;

    private final AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(Context context, View skipView, String adSpaceId, AdListener listener, long timeout) {
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_NO_AD);
            }
        });
    }

    public void show(ViewGroup container) {
    }

    public void reportNotShow() {
    }

    public void cancel(Context context) {
        handler.removeCallbacksAndMessages(null);
    }
}
