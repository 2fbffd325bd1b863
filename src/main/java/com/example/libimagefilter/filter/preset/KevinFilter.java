package com.example.libimagefilter.filter.preset;

/**
 * Very warm, like tungsten light.
 */
public class KevinFilter extends PresetFilter {
    public KevinFilter() {
        super(1.1f, 1.05f, 0.02f, 1.2f, 1.0f, 0.8f, 0.0f, 0.1f);
    }
}
