package com.example.libimagefilter.filter.preset;

/**
 * Cross-processed film: strong contrast and colour, yellow-green cast, dark corners.
 */
public class XproIIFilter extends PresetFilter {
    public XproIIFilter() {
        super(1.3f, 1.3f, 0.0f, 1.05f, 1.08f, 0.9f, 0.0f, 0.45f);
    }
}
