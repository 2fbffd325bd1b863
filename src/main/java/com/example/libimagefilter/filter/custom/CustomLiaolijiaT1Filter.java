/*
 * Builds a group of four adjustment filters with fixed arguments, added in constructor order.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.BrightnessFilter;
import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.base.core.SaturationFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.RgbFilter;

/**
 * 撩哩噶滤镜
 *
 * */
public class CustomLiaolijiaT1Filter extends FilterGroupFilter {
    /**
     * BrightnessFilter comes first here, and its 0.035 is lower than the 0.06 of
     * CustomLiaolijiaFilter, while exposure rises from 0.2 to 0.27 and saturation from 1.4 to 1.6.
     */
    public CustomLiaolijiaT1Filter() {
        addFilter(new BrightnessFilter(0.035f));
        addFilter(new ExposureFilter(0.27f));
        addFilter(new SaturationFilter(1.6f));
        addFilter(new RgbFilter(1, 1, 0.95f));
    }
}
