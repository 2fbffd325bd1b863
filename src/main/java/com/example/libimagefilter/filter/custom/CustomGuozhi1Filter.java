/*
 * Builds a group of four adjustment filters with fixed arguments, added in constructor order.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.BrightnessFilter;
import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.GammaFilter;
import com.example.libimagefilter.filter.adjust.RgbFilter;

/**
 * 果汁滤镜
 * 
 */
public class CustomGuozhi1Filter extends FilterGroupFilter {
    /**
     * Keeps the 0.02 BrightnessFilter of CustomGuozhiFilter but uses gamma 0.6 instead of 0.55 and
     * adds an ExposureFilter and an RgbFilter.
     */
    public CustomGuozhi1Filter() {
        addFilter(new GammaFilter(0.6f));
        addFilter(new ExposureFilter(0.04f));
        addFilter(new BrightnessFilter(0.02f));
        addFilter(new RgbFilter(1f, 0.9f, 0.9f));
    }
}
