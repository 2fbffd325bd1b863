package com.example.libimagefilter.filter.preset;

/**
 * An old print: little colour, brown cast, faded blacks, dark corners.
 */
public class AntiqueFilter extends PresetFilter {
    public AntiqueFilter() {
        super(0.6f, 0.95f, 0.0f, 1.1f, 1.0f, 0.8f, 0.1f, 0.3f);
    }
}
