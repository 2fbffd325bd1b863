package com.example.libimagefilter.filter.preset;

/**
 * Lighter, clearer skin: more light and a little less yellow.
 */
public class SkinWhitenFilter extends PresetFilter {
    public SkinWhitenFilter() {
        super(0.9f, 0.95f, 0.1f, 1.0f, 1.02f, 1.03f, 0.0f, 0.0f);
    }
}
