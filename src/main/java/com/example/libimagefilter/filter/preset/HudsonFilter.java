package com.example.libimagefilter.filter.preset;

/**
 * Cold and bright with a blue cast and dark corners.
 */
public class HudsonFilter extends PresetFilter {
    public HudsonFilter() {
        super(1.0f, 1.1f, 0.04f, 0.92f, 1.0f, 1.12f, 0.03f, 0.25f);
    }
}
