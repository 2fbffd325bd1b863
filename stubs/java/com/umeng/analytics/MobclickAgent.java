/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). Nothing is sent anywhere: every
 * event, page and session call is kept in memory, in the order it came, so a test can read it.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One recorded event: its id and its attributes (a single label is kept under "label"). */
    public static class Event {
        public final String eventId;
        public final Map<String, String> attributes;

        Event(String eventId, Map<String, String> attributes) {
            this.eventId = eventId;
            this.attributes = attributes;
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> pages = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, new HashMap<>()));
    }

    public static void onEvent(Context context, String eventId, String label) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("label", label);
        events.add(new Event(eventId, attributes));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(new Event(eventId, attributes == null ? new HashMap<>() : new HashMap<>(attributes)));
    }

    public static void onPageStart(String page) {
        pages.add("start:" + page);
    }

    public static void onPageEnd(String page) {
        pages.add("end:" + page);
    }

    public static void onResume(Context context) {
        pages.add("resume:" + (context == null ? null : context.getClass().getName()));
    }

    public static void onPause(Context context) {
        pages.add("pause:" + (context == null ? null : context.getClass().getName()));
    }

    /** The events recorded so far, oldest first. */
    public static List<Event> getRecordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The page and session calls recorded so far ("start:", "end:", "resume:", "pause:" and the name). */
    public static List<String> getRecordedPages() {
        synchronized (pages) {
            return new ArrayList<>(pages);
        }
    }

    public static void clearRecorded() {
        events.clear();
        pages.clear();
    }
}
