package com.example.libimagefilter.filter.preset;

/**
 * Warm, faded morning light with dark corners.
 */
public class EarlybirdFilter extends PresetFilter {
    public EarlybirdFilter() {
        super(0.8f, 0.95f, 0.02f, 1.1f, 1.0f, 0.85f, 0.08f, 0.35f);
    }
}
