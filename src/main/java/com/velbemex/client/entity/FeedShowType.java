/*
 * Two ways of showing a feed, as plain constants without data.
 */
package com.velbemex.client.entity;

public enum FeedShowType {
    NOMAL,
    PRODUCT;
}
