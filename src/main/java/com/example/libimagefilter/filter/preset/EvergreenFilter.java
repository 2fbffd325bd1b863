package com.example.libimagefilter.filter.preset;

/**
 * A light green cast with softened blacks.
 */
public class EvergreenFilter extends PresetFilter {
    public EvergreenFilter() {
        super(0.95f, 1.0f, 0.0f, 0.95f, 1.06f, 1.0f, 0.05f, 0.0f);
    }
}
