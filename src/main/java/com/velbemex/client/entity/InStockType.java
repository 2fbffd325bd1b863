/*
 * Whether stock is INFINITE or FINITE; their ordinals are 0 and 1.
 */
package com.velbemex.client.entity;

public enum  InStockType {
    INFINITE,
    FINITE
}
