/*
 * Builds a group of four adjustment filters with fixed arguments, added in constructor order.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.GammaFilter;
import com.example.libimagefilter.filter.adjust.RgbFilter;
import com.example.libimagefilter.filter.adjust.WhiteBalanceFilter;

/**
 * 冷调滤镜
 * 
 */
public class CustomLengdiao1Filter extends FilterGroupFilter {
    /**
     * Same 4800 white balance and 0.85 gamma as CustomLengdiaoFilter, but ExposureFilter comes
     * first with 0.2 instead of 0.25, and an RgbFilter is appended.
     */
    public CustomLengdiao1Filter() {
        addFilter(new ExposureFilter(0.2f));
        addFilter(new WhiteBalanceFilter(4800, 0));
        addFilter(new GammaFilter(0.85f));
        addFilter(new RgbFilter(1, 1, 1));
    }
}
