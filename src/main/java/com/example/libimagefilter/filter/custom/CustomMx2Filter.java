/*
 * Builds a group of three adjustment filters with fixed arguments, added in constructor order.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.BrightnessFilter;
import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.RgbFilter;

/**
 * 忙啪滤镜
 * 
 */
@Deprecated
public class CustomMx2Filter extends FilterGroupFilter {
    public CustomMx2Filter() {
        addFilter(new RgbFilter(1,0.91f,0.8f));
        addFilter(new ExposureFilter(0.14f));
        addFilter(new BrightnessFilter(0.13f));
    }
}
