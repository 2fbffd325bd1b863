/*
 * Pink cast from red 1.08 and blue 1.04 over green 0.97.
 */
package com.example.libimagefilter.filter.preset;

/**
 * Candy pink and bright.
 */
public class SweetsFilter extends PresetFilter {
    public SweetsFilter() {
        super(1.05f, 0.95f, 0.05f, 1.08f, 0.97f, 1.04f, 0.06f, 0.0f);
    }
}
