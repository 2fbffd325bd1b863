/*
 * Stand-in for Tencent MTA statistics (com.tencent.stat.StatService). Nothing is sent: each custom
 * event (its id followed by its arguments) is kept in memory, in order, so a test can read it.
 */
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StatService {

    private static final List<List<String>> customEvents = Collections.synchronizedList(new ArrayList<>());

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        List<String> event = new ArrayList<>();
        event.add(eventId);
        if (args != null) {
            event.addAll(Arrays.asList(args));
        }
        customEvents.add(event);
    }

    /** The custom events recorded so far, oldest first: each is the event id followed by its arguments. */
    public static List<List<String>> getTrackedEvents() {
        synchronized (customEvents) {
            return new ArrayList<>(customEvents);
        }
    }
}
