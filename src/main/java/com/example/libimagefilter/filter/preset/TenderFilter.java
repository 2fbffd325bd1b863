package com.example.libimagefilter.filter.preset;

/**
 * Gentle: low contrast, lifted and light.
 */
public class TenderFilter extends PresetFilter {
    public TenderFilter() {
        super(0.85f, 0.85f, 0.04f, 1.02f, 1.0f, 1.0f, 0.08f, 0.0f);
    }
}
