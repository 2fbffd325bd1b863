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
 * 忙糊滤镜
 * 
 */
public class CustomMh13Filter extends FilterGroupFilter {
    /**
     * Its 0.3 exposure is the largest ExposureFilter argument among these groups;
     * HighlightShadowFilter comes after SaturationFilter.
     */
    public CustomMh13Filter() {
        addFilter(new ExposureFilter(0.3f));
        addFilter(new SaturationFilter(1.13f));

        addFilter(new HighlightShadowFilter(0.18f, 1));
        addFilter(new RgbFilter(1, 1, 1));
    }
}
