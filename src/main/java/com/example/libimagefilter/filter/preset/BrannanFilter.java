package com.example.libimagefilter.filter.preset;

/**
 * Metallic: high contrast, low colour, a yellow cast.
 */
public class BrannanFilter extends PresetFilter {
    public BrannanFilter() {
        super(0.7f, 1.25f, 0.0f, 1.05f, 1.03f, 0.9f, 0.0f, 0.2f);
    }
}
