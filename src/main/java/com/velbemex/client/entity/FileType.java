/*
 * Classifies files into broad kinds; fromContentType picks one from a content type string by its
 * prefix.
 */
package com.velbemex.client.entity;

public enum FileType {
    IMAGE,
    VIDEO,
    DOC,
    HTML,
    AUDIO,
    OTHER;

    /**
     * Checks prefixes in order, case-sensitively: null or empty gives OTHER, "image/png" gives
     * IMAGE, "application/pdf" gives OTHER; DOC and HTML never come from here.
     */
    public static FileType fromContentType(String contentType) {
        if (contentType == null || contentType.length() == 0) {
            return OTHER;
        }
        if (contentType.startsWith("image")) {
            return IMAGE;
        } else if (contentType.startsWith("video")) {
            return VIDEO;
        } else if (contentType.startsWith("audio")) {
            return AUDIO;
        }
        return OTHER;
    }

}
