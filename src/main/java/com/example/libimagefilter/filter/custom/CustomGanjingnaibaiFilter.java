/*
 * Builds a group of four adjustment filters with fixed arguments, added in constructor order.
 */
package com.example.libimagefilter.filter.custom;

import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.GammaFilter;
import com.example.libimagefilter.filter.adjust.HazeFilter;
import com.example.libimagefilter.filter.adjust.WhiteBalanceFilter;

/**
 * 干净耐白滤镜
 * 
 */
@Deprecated
public class CustomGanjingnaibaiFilter extends FilterGroupFilter {
    public CustomGanjingnaibaiFilter() {
        addFilter(new WhiteBalanceFilter(4700, 0));
        addFilter(new GammaFilter(0.6f));
        addFilter(new ExposureFilter(0.1f));
        addFilter(new HazeFilter(0.1998f, 0.0f));
    }
}
