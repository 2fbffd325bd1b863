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
 * 忙啡滤镜
 * 
 */
@Deprecated
public class CustomMn6Filter extends FilterGroupFilter {
    public CustomMn6Filter() {
        addFilter(new RgbFilter(0.9f,1,0.94f));
        addFilter(new ExposureFilter(0.07f));
        addFilter(new GammaFilter(0.96f));
        addFilter(new BrightnessFilter(0.04f));
    }
}
