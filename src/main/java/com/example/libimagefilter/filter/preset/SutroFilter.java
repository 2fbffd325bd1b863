package com.example.libimagefilter.filter.preset;

/**
 * Dark and muted, purple-brown, heavy corners.
 */
public class SutroFilter extends PresetFilter {
    public SutroFilter() {
        super(0.6f, 1.1f, -0.05f, 1.04f, 0.95f, 1.0f, 0.0f, 0.5f);
    }
}
