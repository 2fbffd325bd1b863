/*
 * Builds a fixed chain of seven adjustment filters in its constructor and adds no state or methods
 * of its own.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.BrightnessFilter;
import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.base.core.SaturationFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.GammaFilter;
import com.example.libimagefilter.filter.adjust.HazeFilter;
import com.example.libimagefilter.filter.adjust.RgbFilter;
import com.example.libimagefilter.filter.adjust.WhiteBalanceFilter;

/**
 * 干净耐白滤镜
 * 
 */
public class CustomGanjingnaibai1Filter extends FilterGroupFilter {
    /**
     * Uses the same ExposureFilter, GammaFilter, WhiteBalanceFilter and HazeFilter arguments as
     * CustomGanjingnaibaiFilter, but adds exposure first instead of third, then appends
     * SaturationFilter, BrightnessFilter and RgbFilter.
     */
    public CustomGanjingnaibai1Filter() {
        addFilter(new ExposureFilter(0.1f));
        addFilter(new GammaFilter(0.6f));
        addFilter(new WhiteBalanceFilter(4700, 0));
        addFilter(new HazeFilter(0.1998f, 0.0f));
        addFilter(new SaturationFilter(0.86f));
        addFilter(new BrightnessFilter(0.05f));
        addFilter(new RgbFilter(1, 1, 1));
    }
}
