/*
 * Builds a fixed group of five adjustment filters, including a HighlightShadowFilter, added in
 * constructor order.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.GammaFilter;
import com.example.libimagefilter.filter.adjust.HighlightShadowFilter;
import com.example.libimagefilter.filter.adjust.RgbFilter;
import com.example.libimagefilter.filter.adjust.WhiteBalanceFilter;

/**
 * 美食效果滤镜
 * 
 */
public class CustomMeishijiaopianFilter extends FilterGroupFilter {
    /**
     * HighlightShadowFilter is added second, after ExposureFilter, and WhiteBalanceFilter uses
     * 4600, the lowest first argument among these groups.
     */
    public CustomMeishijiaopianFilter() {
        addFilter(new ExposureFilter(0.22f));
        addFilter(new HighlightShadowFilter(0.07f, 1));
        addFilter(new WhiteBalanceFilter(4600, 0));
        addFilter(new GammaFilter(0.7f));
        addFilter(new RgbFilter(1, 1, 1));
    }
}
