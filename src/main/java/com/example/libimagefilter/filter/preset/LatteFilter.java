package com.example.libimagefilter.filter.preset;

/**
 * Creamy: warm, light and faded.
 */
public class LatteFilter extends PresetFilter {
    public LatteFilter() {
        super(0.85f, 0.95f, 0.04f, 1.06f, 1.02f, 0.92f, 0.08f, 0.0f);
    }
}
