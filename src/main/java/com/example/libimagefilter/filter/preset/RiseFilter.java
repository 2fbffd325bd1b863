/*
 * Warms by raising red to 1.06 and cutting blue to 0.94.
 */
package com.example.libimagefilter.filter.preset;

/**
 * A soft warm glow.
 */
public class RiseFilter extends PresetFilter {
    public RiseFilter() {
        super(1.0f, 0.95f, 0.05f, 1.06f, 1.02f, 0.94f, 0.05f, 0.15f);
    }
}
