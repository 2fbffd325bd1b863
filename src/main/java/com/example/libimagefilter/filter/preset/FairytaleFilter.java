package com.example.libimagefilter.filter.preset;

/**
 * Dreamy: bright, soft, lifted, a blue-pink cast.
 */
public class FairytaleFilter extends PresetFilter {
    public FairytaleFilter() {
        super(0.9f, 0.9f, 0.06f, 1.03f, 0.98f, 1.08f, 0.1f, 0.0f);
    }
}
