/*
 * Marks a product as virtual or real; only these two values exist.
 */
package com.velbemex.client.entity;

public enum ProductType {
    VIRTUAL, REAL;
}
