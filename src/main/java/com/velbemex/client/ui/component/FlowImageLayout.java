package com.velbemex.client.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

/**
 * FlowImageLayoutNew as its earlier callers use it: the size is set with setContainerSize or
 * setLayoutSize, the images with initImages or setImageCount, and the image views come back
 * through OnImageViewsCreatedListener.
 */
public class FlowImageLayout extends FlowImageLayoutNew {

    public interface OnImageViewsCreatedListener {
        void onImageViewsCreated(List<ImageView> imageViews, List<ImageView> foregrounds);
    }

    public FlowImageLayout(Context context) {
        super(context);
    }

    public FlowImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContainerSize(int width, int height) {
        setAvailableWidth(width, height);
    }

    public void setLayoutSize(int width, int height) {
        setAvailableWidth(width, height);
    }

    public void initImages(int imageCount, OnImageViewsCreatedListener listener) {
        setImages(imageCount, listener::onImageViewsCreated);
    }

    public void setImageCount(int imageCount, OnImageViewsCreatedListener listener) {
        setImages(imageCount, listener::onImageViewsCreated);
    }
}
