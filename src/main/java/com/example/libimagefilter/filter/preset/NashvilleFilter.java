package com.example.libimagefilter.filter.preset;

/**
 * Peach and pink, faded and warm.
 */
public class NashvilleFilter extends PresetFilter {
    public NashvilleFilter() {
        super(0.9f, 0.95f, 0.04f, 1.08f, 0.98f, 0.92f, 0.1f, 0.0f);
    }
}
