package com.example.libimagefilter.filter.preset;

/**
 * Faded and soft, a little warm, dark corners.
 */
public class SierraFilter extends PresetFilter {
    public SierraFilter() {
        super(0.85f, 0.85f, 0.02f, 1.04f, 1.0f, 0.95f, 0.12f, 0.25f);
    }
}
