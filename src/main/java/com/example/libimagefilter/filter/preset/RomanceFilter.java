/*
 * Pink cast from red 1.1 and blue 1.02 over green 0.96.
 */
package com.example.libimagefilter.filter.preset;

/**
 * Soft and pink-warm.
 */
public class RomanceFilter extends PresetFilter {
    public RomanceFilter() {
        super(0.95f, 0.95f, 0.04f, 1.1f, 0.96f, 1.02f, 0.05f, 0.0f);
    }
}
