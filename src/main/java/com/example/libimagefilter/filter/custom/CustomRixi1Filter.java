/*
 * Builds a group of four adjustment filters with fixed arguments, added in constructor order.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.BrightnessFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.GammaFilter;
import com.example.libimagefilter.filter.adjust.RgbFilter;
import com.example.libimagefilter.filter.adjust.WhiteBalanceFilter;

/**
 * 日系滤镜
 * 
 */
public class CustomRixi1Filter extends FilterGroupFilter {
    /**
     * Keeps the 0.65 gamma of CustomRixiFilter, raises white balance to 4950 and brightness to
     * 0.06, and appends an RgbFilter.
     */
    public CustomRixi1Filter() {
        addFilter(new GammaFilter(0.65f));
        addFilter(new WhiteBalanceFilter(4950, 0));
        addFilter(new BrightnessFilter(0.06f));
        addFilter(new RgbFilter(1, 1, 0.94f));
    }
}
