/*
 * Enum of two constants: TIP has ordinal 0 and MALL ordinal 1.
 */
package com.velbemex.client.entity;

public enum TransactionEntityType {
    TIP,
    MALL
}
