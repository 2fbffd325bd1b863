/*
 * Builds a fixed group of six adjustment filters in its constructor, added in the order written.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.base.core.SaturationFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.GammaFilter;
import com.example.libimagefilter.filter.adjust.HazeFilter;
import com.example.libimagefilter.filter.adjust.RgbFilter;
import com.example.libimagefilter.filter.adjust.WhiteBalanceFilter;

/**
 * 高级杂志滤镜
 * 
 */
public class CustomGaojizhazhiFilter extends FilterGroupFilter {
    /**
     * Compared with CustomGanjingnaibai1Filter, exposure 0.18 and gamma 0.7 are higher,
     * SaturationFilter comes before HazeFilter, and there is no BrightnessFilter.
     */
    public CustomGaojizhazhiFilter() {
        addFilter(new ExposureFilter(0.18f));
        addFilter(new GammaFilter(0.7f));
        addFilter(new WhiteBalanceFilter(4700, 0));
        addFilter(new SaturationFilter(0.98f));
        addFilter(new HazeFilter(0.17f, 0.0f));
        addFilter(new RgbFilter(1, 1, 1));
    }
}
