/*
 * Warm cast from red 1.08 and blue 0.9, fade 0.06.
 */
package com.example.libimagefilter.filter.preset;

/**
 * Warm and slightly faded.
 */
public class ValenciaFilter extends PresetFilter {
    public ValenciaFilter() {
        super(1.05f, 1.0f, 0.02f, 1.08f, 1.0f, 0.9f, 0.06f, 0.0f);
    }
}
