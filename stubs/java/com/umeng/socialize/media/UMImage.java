/*
 * Stand-in for Umeng share's image (com.umeng.socialize.media.UMImage): an image given by URL or by
 * drawable resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;
    private final int resourceId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resourceId = 0;
    }

    public UMImage(Context context, int resourceId) {
        this.url = null;
        this.resourceId = resourceId;
    }

    public String getUrl() {
        return url;
    }

    public int getResourceId() {
        return resourceId;
    }
}
