package com.example.libimagefilter.filter.preset;

import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.base.core.BrightnessFilter;
import com.example.libimagefilter.filter.base.core.ContrastFilter;
import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.base.core.SaturationFilter;
import com.example.libimagefilter.filter.base.core.SharpenFilter;

/**
 * The basic adjustments in one group, set for a mild general improvement: a little more light,
 * contrast, colour and sharpness.
 */
public class ImageAdjustFilter extends FilterGroupFilter {
    public ImageAdjustFilter() {
        addFilter(new ExposureFilter(0.1f));
        addFilter(new BrightnessFilter(0.02f));
        addFilter(new ContrastFilter(1.1f));
        addFilter(new SaturationFilter(1.1f));
        addFilter(new SharpenFilter(0.3f));
    }
}
