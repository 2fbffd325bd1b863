/*
 * Thirteen usage kinds for files, as bare constants with no data.
 */
package com.velbemex.client.entity;

public enum FileUsage {
    TEMP,
    FEED,
    AVATAR,
    CAROUSEL,
    BROADCAST,
    TAGTREE,
    PRODUCT,
    PRODUCT_DETAIL,
    LESSON_VIDEO,
    LESSON_SLIDE,
    LESSON,
    DESCRIPTION,
    OTHER
}
