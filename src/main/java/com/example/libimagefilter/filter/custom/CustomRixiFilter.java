/*
 * Builds a group of three adjustment filters with fixed arguments, added in constructor order.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.BrightnessFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.GammaFilter;
import com.example.libimagefilter.filter.adjust.WhiteBalanceFilter;

/**
 * 日系滤镜
 * 
 */
@Deprecated
public class CustomRixiFilter extends FilterGroupFilter {
    public CustomRixiFilter() {
        addFilter(new GammaFilter(0.65f));
        addFilter(new WhiteBalanceFilter(4800, 0));
        addFilter(new BrightnessFilter(0.05f));
    }
}
