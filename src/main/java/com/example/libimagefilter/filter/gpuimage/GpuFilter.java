package com.example.libimagefilter.filter.gpuimage;

import android.graphics.Bitmap;

/**
 * A filter that draws with a second image besides its input, such as the blend filters.
 */
public interface GpuFilter {
    void setBitmap(Bitmap bitmap);
}
