/*
 * Stand-in for the Matisse media picker as the app's local fork carries it
 * (com.zhihu.matisse.engine.impl.GlideEngine): loads the picker's thumbnails with Glide.
 */
package com.zhihu.matisse.engine.impl;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.GlideApp;

import java.io.Serializable;

public class GlideEngine implements Serializable {

    /** Shows the image, or a video's first frame, at uri in imageView, decoded to resize by resize pixels. */
    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        GlideApp.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions().override(resize, resize).centerCrop())
                .into(imageView);
    }
}
