package com.example.libimagefilter.filter.preset;

/**
 * A plain warm (orange) cast.
 */
public class WarmFilter extends PresetFilter {
    public WarmFilter() {
        super(1.0f, 1.0f, 0.0f, 1.1f, 1.0f, 0.9f, 0.0f, 0.0f);
    }
}
