/*
 * Green cast from green gain 1.08 against red 0.92, slight fade.
 */
package com.example.libimagefilter.filter.preset;

/**
 * A fresh green cast.
 */
public class EmeraldFilter extends PresetFilter {
    public EmeraldFilter() {
        super(1.05f, 1.05f, 0.0f, 0.92f, 1.08f, 0.98f, 0.03f, 0.1f);
    }
}
