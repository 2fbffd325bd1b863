/*
 * Holds one public mutable int, starting at zero, that callers read and change directly.
 */
package com.velbemex.client.event;

public class Counter {
    public int count;
}
