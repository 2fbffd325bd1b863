/*
 * Checks the image-filter factory and FilterAdjuster. The factory must build the CUSTOM_MH13 look
 * as a FilterGroupFilter with four steps in a fixed order and fixed starting values.
 * FilterAdjuster must map a progress value onto the range of whichever filter it wraps, holding at
 * the range's ends.
 */
package com.example.libimagefilter.gpu.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.libimagefilter.factory.FilterFactory;
import com.example.libimagefilter.factory.FilterType;
import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.adjust.HighlightShadowFilter;
import com.example.libimagefilter.filter.adjust.RgbFilter;
import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.filter.base.core.BrightnessFilter;
import com.example.libimagefilter.filter.base.core.ExposureFilter;
import com.example.libimagefilter.filter.base.core.HueFilter;
import com.example.libimagefilter.filter.base.core.SaturationFilter;
import com.example.libimagefilter.filter.custom.CustomMh13Filter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The image-filter module: a look is a group of filters run in order, and the strength bar maps onto each filter's range. */
@RunWith(RobolectricTestRunner.class)
public class FilterAdjusterTest {

    @Test
    public void theFactoryGivesALookItsFiltersInTheDesignedOrder() {
        BaseFilter look = FilterFactory.Companion.createFilter(FilterType.CUSTOM_MH13);
        assertTrue(look instanceof CustomMh13Filter);
        List<BaseFilter> steps = ((FilterGroupFilter) look).getFilters();
        // The step order matters because the steps run in sequence, so each index is checked with
        // its own cast.
        assertEquals(4, steps.size());
        assertEquals(0.3f, ((ExposureFilter) steps.get(0)).getExposure(), 1e-6);
        assertEquals(1.13f, ((SaturationFilter) steps.get(1)).getSaturation(), 1e-6);
        assertTrue(steps.get(2) instanceof HighlightShadowFilter);
        assertTrue(steps.get(3) instanceof RgbFilter);
        assertTrue(new FilterAdjuster(look).isAdjustable());
        // The NONE type must give a filter that FilterAdjuster reports as not adjustable.
        assertFalse(new FilterAdjuster(FilterFactory.Companion.createFilter(FilterType.NONE)).isAdjustable());
    }

    @Test
    public void progressMapsOntoEachFiltersRangeAndStopsAtItsEnds() {
        FilterGroupFilter group = new CustomMh13Filter();
        FilterAdjuster groupStrength = new FilterAdjuster(group);
        // The expected values fit a map from 0..100 onto an intensity of 1.0..2.0. For example, 40
        // gives 1.0 + 40/100 = 1.4, and 130 goes past 100 and stays at 2.0.
        groupStrength.setProgress(0);
        assertEquals(1.0f, group.getIntensity(), 1e-6);
        groupStrength.setProgress(40);
        assertEquals(1.4f, group.getIntensity(), 1e-6);
        groupStrength.setProgress(130);
        assertEquals(2.0f, group.getIntensity(), 1e-6);

        BrightnessFilter brightness = new BrightnessFilter();
        new FilterAdjuster(brightness).setProgress(50);
        // For brightness the values fit a range of -1..1: 50 gives -1 + 2 × 50/100 = 0, and -10 is
        // held at -1.
        assertEquals(0.0f, brightness.getBrightness(), 1e-6);
        new FilterAdjuster(brightness).setProgress(-10);
        assertEquals(-1.0f, brightness.getBrightness(), 1e-6);

        HueFilter hue = new HueFilter();
        new FilterAdjuster(hue).setProgress(25);
        // For hue the value fits 0..360 degrees: 25 gives 360 × 25/100 = 90.
        assertEquals(90.0f, hue.getHue(), 1e-4);
    }
}
