/*
 * Builds a group of three adjustment filters with fixed arguments, added in constructor order.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.base.core.BrightnessFilter;
import com.example.libimagefilter.filter.base.core.SaturationFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;

/**
 * 撩哩噶滤镜
 */
@Deprecated
public class CustomLiaolijiaFilter extends FilterGroupFilter {
    public CustomLiaolijiaFilter() {
        addFilter(new ExposureFilter(0.2f));
        addFilter(new BrightnessFilter(0.06f));
        addFilter(new SaturationFilter(1.4f));
    }
}
