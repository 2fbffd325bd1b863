package com.example.libimagefilter.filter.preset;

/**
 * Warm, lively skin tones: more colour and a little light.
 */
public class HealthyFilter extends PresetFilter {
    public HealthyFilter() {
        super(1.15f, 1.05f, 0.03f, 1.06f, 1.0f, 0.95f, 0.0f, 0.0f);
    }
}
