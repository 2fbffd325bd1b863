/*
 * Builds a group of three adjustment filters with fixed arguments, added in constructor order.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.GammaFilter;
import com.example.libimagefilter.filter.adjust.WhiteBalanceFilter;

/**
 * 冷调滤镜
 * 
 */
@Deprecated
public class CustomLengdiaoFilter extends FilterGroupFilter {
    public CustomLengdiaoFilter() {
        addFilter(new WhiteBalanceFilter(4800, 0));
        addFilter(new GammaFilter(0.85f));
        addFilter(new ExposureFilter(0.25f));
    }
}
