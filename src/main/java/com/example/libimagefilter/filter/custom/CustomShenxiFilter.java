/*
 * Builds a fixed group of five adjustment filters in its constructor, added in the order written.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.HazeFilter;
import com.example.libimagefilter.filter.adjust.RgbFilter;
import com.example.libimagefilter.filter.adjust.WhiteBalanceFilter;
import com.example.libimagefilter.filter.base.core.SaturationFilter;

/**
 * 神夕滤镜
 * 
 */
public class CustomShenxiFilter extends FilterGroupFilter {
    /**
     * Uses the same filter order as CustomGanjingnaibai1Filter without GammaFilter and
     * BrightnessFilter, with exposure 0.28, white balance 4730, haze 0.07 and saturation 1.12.
     */
    public CustomShenxiFilter() {
        addFilter(new ExposureFilter(0.28f));
        addFilter(new WhiteBalanceFilter(4730, 0));
        addFilter(new HazeFilter(0.07f, 0.0f));
        addFilter(new SaturationFilter(1.12f));
        addFilter(new RgbFilter(1, 1, 1));
    }
}
