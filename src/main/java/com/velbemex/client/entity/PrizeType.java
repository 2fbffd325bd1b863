/*
 * Kinds of prize: either points or a product.
 */
package com.velbemex.client.entity;

public enum PrizeType {
    POINTS, PRODUCT
}
