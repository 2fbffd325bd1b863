/*
 * Builds a two-filter group, BrightnessFilter then RgbFilter, with arguments 0.0 and 1, 1, 1.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.BrightnessFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.RgbFilter;

/**
 * 无滤镜效果
 * 
 */
public class CustomNoneFilter extends FilterGroupFilter {

    /**
     * Built like the other groups, so it can take their place in the same group pipeline.
     */
    public CustomNoneFilter() {
        addFilter(new BrightnessFilter(0.0f));
        addFilter(new RgbFilter(1f, 1f, 1f));
    }
}
