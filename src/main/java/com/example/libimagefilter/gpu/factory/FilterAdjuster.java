package com.example.libimagefilter.gpu.factory;

import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.filter.base.core.BrightnessFilter;
import com.example.libimagefilter.filter.base.core.ContrastFilter;
import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.base.core.HueFilter;
import com.example.libimagefilter.filter.base.core.SaturationFilter;
import com.example.libimagefilter.filter.base.core.SharpenFilter;

/**
 * Drives one filter's strength from a seek bar progress of 0 to 100. A group (every custom look)
 * keeps its designed look at 0 and is pushed up to twice as far from the original at 100; a single
 * adjustment filter gets its value from its own range, with 50 in the middle.
 */
public class FilterAdjuster {
    private final BaseFilter filter;

    public FilterAdjuster(BaseFilter filter) {
        this.filter = filter;
    }

    public boolean isAdjustable() {
        return filter instanceof FilterGroupFilter || filter instanceof BrightnessFilter
                || filter instanceof ContrastFilter || filter instanceof ExposureFilter
                || filter instanceof HueFilter || filter instanceof SaturationFilter
                || filter instanceof SharpenFilter;
    }

    /**
     * Values outside 0..100 count as the nearest end. A filter that is not adjustable is left
     * alone.
     */
    public void setProgress(int progress) {
        float percent = Math.max(0, Math.min(100, progress)) / 100.0f;
        if (filter instanceof FilterGroupFilter) {
            ((FilterGroupFilter) filter).setIntensity(range(percent, 1.0f, 2.0f));
        } else if (filter instanceof BrightnessFilter) {
            ((BrightnessFilter) filter).setBrightness(range(percent, -1.0f, 1.0f));
        } else if (filter instanceof ContrastFilter) {
            ((ContrastFilter) filter).setContrast(range(percent, 0.0f, 2.0f));
        } else if (filter instanceof ExposureFilter) {
            ((ExposureFilter) filter).setExposure(range(percent, -2.0f, 2.0f));
        } else if (filter instanceof HueFilter) {
            ((HueFilter) filter).setHue(range(percent, 0.0f, 360.0f));
        } else if (filter instanceof SaturationFilter) {
            ((SaturationFilter) filter).setSaturation(range(percent, 0.0f, 2.0f));
        } else if (filter instanceof SharpenFilter) {
            ((SharpenFilter) filter).setSharpness(range(percent, -4.0f, 4.0f));
        }
    }

    private static float range(float percent, float start, float end) {
        return start + (end - start) * percent;
    }
}
