/*
 * Builds a group of four adjustment filters with fixed arguments, added in constructor order.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.base.core.SaturationFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.HighlightShadowFilter;
import com.example.libimagefilter.filter.adjust.RgbFilter;

/**
 * 忙啡滤镜
 * 
 */
public class CustomMn63Filter extends FilterGroupFilter {
    /**
     * HighlightShadowFilter is added first, before ExposureFilter, SaturationFilter and an
     * RgbFilter whose second argument is 0.97.
     */
    public CustomMn63Filter() {
        addFilter(new HighlightShadowFilter(0.3f, 1.0f));
        addFilter(new ExposureFilter(0.28f));
        addFilter(new SaturationFilter(0.85f));
        addFilter(new RgbFilter(1, 0.97f, 1));
    }
}
