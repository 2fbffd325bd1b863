/*
 * Marks feed content as image or video, as plain constants.
 */
package com.velbemex.client.entity;

public enum FeedType {
    IMAGE,
    VIDEO;
}
