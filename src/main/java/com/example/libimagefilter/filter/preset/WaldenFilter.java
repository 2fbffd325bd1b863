package com.example.libimagefilter.filter.preset;

/**
 * Bright and yellow, washed out.
 */
public class WaldenFilter extends PresetFilter {
    public WaldenFilter() {
        super(0.9f, 0.9f, 0.06f, 1.05f, 1.05f, 0.88f, 0.1f, 0.15f);
    }
}
