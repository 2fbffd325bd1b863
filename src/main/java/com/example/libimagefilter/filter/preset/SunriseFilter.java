/*
 * Orange cast from red gain 1.12 and blue 0.88, vignette 0.2.
 */
package com.example.libimagefilter.filter.preset;

/**
 * Orange morning light.
 */
public class SunriseFilter extends PresetFilter {
    public SunriseFilter() {
        super(1.1f, 1.0f, 0.03f, 1.12f, 1.02f, 0.88f, 0.03f, 0.2f);
    }
}
