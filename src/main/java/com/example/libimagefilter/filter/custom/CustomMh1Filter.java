/*
 * Builds a group of two filters, RgbFilter then ExposureFilter, with fixed arguments.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.RgbFilter;
import com.example.libimagefilter.filter.base.core.ExposureFilter;

/**
 * 忙糊滤镜
 * 
 */
@Deprecated
public class CustomMh1Filter extends FilterGroupFilter {
    public CustomMh1Filter() {
        addFilter(new RgbFilter(0.91f,1f,0.91f));
        addFilter(new ExposureFilter(0.14f));
    }
}
