package com.example.libimagefilter.filter.preset;

/**
 * Light and clean: bright, low contrast, a little cool.
 */
public class WhiteCatFilter extends PresetFilter {
    public WhiteCatFilter() {
        super(0.9f, 0.9f, 0.1f, 0.98f, 1.0f, 1.05f, 0.05f, 0.0f);
    }
}
