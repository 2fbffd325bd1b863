/*
 * Stand-in for the GlideApp that the app's fork of the Matisse picker carries
 * (com.zhihu.matisse.GlideApp). The app declares no AppGlideModule, so the generated entry adds
 * nothing to Glide's own: it hands out Glide's request manager.
 */
package com.zhihu.matisse;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideApp {
    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
