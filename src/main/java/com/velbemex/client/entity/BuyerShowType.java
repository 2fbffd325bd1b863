/*
 * Enum with a single constant, PIN.
 */
package com.velbemex.client.entity;

public enum BuyerShowType {
    PIN
}
