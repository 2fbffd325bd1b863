/*
 * Stand-in for the window registry of the app's changed copy of the FloatWindow library
 * (com.yhao.floatwindow): the float windows that are shown, by tag.
 */
package com.yhao.floatwindow;

import java.util.HashMap;
import java.util.Map;

public final class FloatManager {
    private static final Map<String, FloatEntry> ENTRIES = new HashMap<String, FloatEntry>();

    private FloatManager() {
    }

    /** Shows the entry and keeps it under its tag, replacing (and closing) one of the same tag. */
    public static synchronized void add(FloatEntry entry) {
        FloatEntry old = ENTRIES.put(entry.getTag(), entry);
        if (old != null && old != entry) {
            old.dismiss();
        }
        entry.show();
    }

    public static synchronized FloatEntry get(String tag) {
        return ENTRIES.get(tag);
    }

    /** Closes and forgets the window of this tag; an unknown tag does nothing. */
    public static synchronized void remove(String tag) {
        FloatEntry entry = ENTRIES.remove(tag);
        if (entry != null) {
            entry.dismiss();
        }
    }
}
