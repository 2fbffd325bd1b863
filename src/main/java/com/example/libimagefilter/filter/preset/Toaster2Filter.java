package com.example.libimagefilter.filter.preset;

/**
 * Burnt warm centre: warm, contrasty, dark corners.
 */
public class Toaster2Filter extends PresetFilter {
    public Toaster2Filter() {
        super(1.1f, 1.15f, 0.0f, 1.15f, 0.98f, 0.85f, 0.05f, 0.45f);
    }
}
