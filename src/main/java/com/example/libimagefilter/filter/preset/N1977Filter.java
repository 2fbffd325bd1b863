package com.example.libimagefilter.filter.preset;

/**
 * The seventies: faded with a pink cast.
 */
public class N1977Filter extends PresetFilter {
    public N1977Filter() {
        super(0.85f, 0.9f, 0.03f, 1.1f, 0.98f, 1.0f, 0.12f, 0.1f);
    }
}
