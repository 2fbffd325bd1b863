package com.example.libimagefilter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.example.libimagefilter.filter.base.core.BaseFilter;

/**
 * A GL view that shows one image through one filter. It draws only when asked (refresh), not
 * continuously.
 */
public class JdGPUDisplayView extends GLSurfaceView {
    private final JdGPUImage gpuImage;

    public JdGPUDisplayView(Context context) {
        this(context, null);
    }

    public JdGPUDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gpuImage = new JdGPUImage(this);
        setEGLContextClientVersion(2);
        setRenderer(gpuImage);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public JdGPUImage getGpuImage() {
        return gpuImage;
    }

    public void setScaleType(JdGPUImage.ScaleType scaleType) {
        gpuImage.setScaleType(scaleType);
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
    }

    public void setFilter(BaseFilter filter) {
        gpuImage.setFilter(filter);
    }

    /** Draws again, for example after the filter's values changed. */
    public void refresh() {
        requestRender();
    }

    /** Frees the GL objects of the image and the filter. */
    public void release() {
        gpuImage.release();
    }
}
