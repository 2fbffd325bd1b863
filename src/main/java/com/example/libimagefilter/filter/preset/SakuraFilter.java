package com.example.libimagefilter.filter.preset;

/**
 * Light, with a cherry-blossom pink cast.
 */
public class SakuraFilter extends PresetFilter {
    public SakuraFilter() {
        super(0.9f, 0.95f, 0.06f, 1.08f, 0.95f, 1.05f, 0.05f, 0.0f);
    }
}
