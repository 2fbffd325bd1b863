/*
 * Declares a class built from start and end time values; it keeps no fields.
 */
package com.velbemex.client.event;

public class TimeRange {
    public TimeRange(long start, long end) {
    }
}
