/*
 * Saturation 1.3 and contrast 1.1 with 0.04 brightness, no vignette.
 */
package com.example.libimagefilter.filter.preset;

/**
 * Bright, saturated cartoon colours.
 */
public class PixarFilter extends PresetFilter {
    public PixarFilter() {
        super(1.3f, 1.1f, 0.04f, 1.02f, 1.0f, 1.0f, 0.0f, 0.0f);
    }
}
