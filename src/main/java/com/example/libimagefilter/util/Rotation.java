package com.example.libimagefilter.util;

/**
 * Quarter turns that a texture can be drawn with.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
