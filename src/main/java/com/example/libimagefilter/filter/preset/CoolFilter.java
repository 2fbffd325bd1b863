package com.example.libimagefilter.filter.preset;

/**
 * A plain cool (blue) cast.
 */
public class CoolFilter extends PresetFilter {
    public CoolFilter() {
        super(1.0f, 1.0f, 0.0f, 0.9f, 1.0f, 1.1f, 0.0f, 0.0f);
    }
}
