/*
 * Declares a class built from a long delay value; it keeps no fields.
 */
package com.velbemex.client.event;

public class DelayTimer {

    public DelayTimer(long delay) {
    }
}
