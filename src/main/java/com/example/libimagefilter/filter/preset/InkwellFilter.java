package com.example.libimagefilter.filter.preset;

/**
 * Black and white with a little more contrast.
 */
public class InkwellFilter extends PresetFilter {
    public InkwellFilter() {
        super(0.0f, 1.1f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f);
    }
}
