/*
 * Builds a group of two adjustment filters with fixed arguments: GammaFilter, then
 * BrightnessFilter.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.BrightnessFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.GammaFilter;

/**
 * 果汁滤镜
 * 
 */
@Deprecated
public class CustomGuozhiFilter extends FilterGroupFilter {
    public CustomGuozhiFilter() {
        addFilter(new GammaFilter(0.55f));
        addFilter(new BrightnessFilter(0.02f));
    }
}
