/*
 * Wraps a single int, set at construction and readable only through its getter.
 */
package com.velbemex.client.event;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
