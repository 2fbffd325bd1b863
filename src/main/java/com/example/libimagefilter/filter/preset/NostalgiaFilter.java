package com.example.libimagefilter.filter.preset;

/**
 * A faded brown photograph with dark corners.
 */
public class NostalgiaFilter extends PresetFilter {
    public NostalgiaFilter() {
        super(0.5f, 0.9f, 0.0f, 1.1f, 1.0f, 0.85f, 0.12f, 0.3f);
    }
}
