package com.example.libimagefilter.filter.preset;

/**
 * Nearly black and white with strong contrast and dark corners.
 */
public class FreudFilter extends PresetFilter {
    public FreudFilter() {
        super(0.3f, 1.2f, 0.0f, 1.0f, 0.98f, 0.95f, 0.0f, 0.25f);
    }
}
