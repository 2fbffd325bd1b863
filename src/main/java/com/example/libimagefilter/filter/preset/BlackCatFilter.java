package com.example.libimagefilter.filter.preset;

/**
 * Dark and hard: strong contrast, a cool cast and deep corners.
 */
public class BlackCatFilter extends PresetFilter {
    public BlackCatFilter() {
        super(0.9f, 1.3f, -0.08f, 0.95f, 0.95f, 1.05f, 0.0f, 0.4f);
    }
}
