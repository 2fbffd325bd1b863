package com.example.libimagefilter.filter.preset;

/**
 * Quiet: less colour, less contrast, a touch of blue.
 */
public class CalmFilter extends PresetFilter {
    public CalmFilter() {
        super(0.75f, 0.9f, 0.02f, 1.0f, 1.0f, 1.02f, 0.08f, 0.0f);
    }
}
