package com.example.libimagefilter.filter.preset;

/**
 * Bright and airy, a little warm, with lifted shadows and soft corners.
 */
public class AmaroFilter extends PresetFilter {
    public AmaroFilter() {
        super(1.1f, 1.05f, 0.05f, 1.02f, 1.0f, 0.95f, 0.05f, 0.25f);
    }
}
