/*
 * Stand-in for the Matisse media picker as the app's local fork carries it (com.zhihu.matisse.MimeType):
 * the file types the picker lists, by their MIME names.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    AVI("video/avi");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /** Every image and video type except GIF, as the app's default selection expects. */
    public static Set<MimeType> ofAll() {
        Set<MimeType> all = EnumSet.allOf(MimeType.class);
        all.remove(GIF);
        return all;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI);
    }

    public boolean isVideo() {
        return mimeTypeName.startsWith("video/");
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
