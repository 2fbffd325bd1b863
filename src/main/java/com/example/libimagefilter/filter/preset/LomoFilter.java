package com.example.libimagefilter.filter.preset;

/**
 * Toy camera: strong colour and contrast, heavy dark corners.
 */
public class LomoFilter extends PresetFilter {
    public LomoFilter() {
        super(1.3f, 1.25f, 0.0f, 1.0f, 1.02f, 0.95f, 0.0f, 0.6f);
    }
}
