package com.example.libimagefilter.filter.preset;

/**
 * Soft and faded with a slight green cast.
 */
public class BrooklynFilter extends PresetFilter {
    public BrooklynFilter() {
        super(0.9f, 0.9f, 0.03f, 0.98f, 1.04f, 1.0f, 0.1f, 0.1f);
    }
}
