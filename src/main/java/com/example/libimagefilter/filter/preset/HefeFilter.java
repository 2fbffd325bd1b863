package com.example.libimagefilter.filter.preset;

/**
 * Rich: strong colour and contrast, warm, dark corners.
 */
public class HefeFilter extends PresetFilter {
    public HefeFilter() {
        super(1.3f, 1.2f, 0.0f, 1.05f, 1.0f, 0.9f, 0.0f, 0.35f);
    }
}
