/*
 * Stand-in for Umeng share's result callback (com.umeng.socialize.UMShareListener). Some of the app's
 * listeners were written before the start callback existed, so it does nothing unless overridden.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    default void onStart(SHARE_MEDIA platform) {
    }

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
