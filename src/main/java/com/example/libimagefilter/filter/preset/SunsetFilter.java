package com.example.libimagefilter.filter.preset;

/**
 * Deep red-orange evening light with dark corners.
 */
public class SunsetFilter extends PresetFilter {
    public SunsetFilter() {
        super(1.15f, 1.1f, -0.02f, 1.15f, 0.95f, 0.85f, 0.0f, 0.3f);
    }
}
