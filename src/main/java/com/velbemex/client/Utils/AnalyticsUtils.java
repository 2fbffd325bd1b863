/*
 * Every public method ends in one of three senders: trackEvent with an id only,
 * trackEventWithLabel, and trackEventWithParams. Each sender checks the application instance first
 * and quietly drops the event while it is null. The track, onEvent and event names are aliases
 * that forward to those same senders.
 */
package com.velbemex.client.Utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.velbemex.client.BPlusApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's usage events to the statistics service (Umeng) under the application context.
 * An event is an id, optionally with a label or with key/value parameters.
 */
public class AnalyticsUtils {

    /**
     * The instance is read on every call and not cached, so events sent once it is set go through.
     */
    private static Context context() {
        return BPlusApplication.instance;
    }

    public static void trackEvent(String eventId) {
        // With no context the event is lost, not queued.
        if (context() != null) {
            MobclickAgent.onEvent(context(), eventId);
        }
    }

    public static void trackEvent(String eventId, String label) {
        trackEventWithLabel(eventId, label);
    }

    public static void trackEvent(String eventId, Map<String, String> params) {
        trackEventWithParams(eventId, params);
    }

    public static void trackEventWithLabel(String eventId, String label) {
        if (context() != null) {
            MobclickAgent.onEvent(context(), eventId, label);
        }
    }

    /**
     * Despite its name this overload sends a parameter map, not a label, just as
     * trackEventWithParams does.
     */
    public static void trackEventWithLabel(String eventId, Map<String, String> params) {
        trackEventWithParams(eventId, params);
    }

    public static void trackEventWithParams(String eventId, Map<String, String> params) {
        if (context() != null) {
            // A null map is swapped for an empty one, so the event is still recorded, only without
            // parameters.
            MobclickAgent.onEvent(context(), eventId, params == null ? new HashMap<>() : params);
        }
    }

    /**
     * Builds a map holding the one pair, e.g. ("tab", "home") gives {tab=home}.
     */
    public static void trackEventWithKeyValue(String eventId, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        trackEventWithParams(eventId, params);
    }

    /** A search event: what was searched for and where the search started. */
    public static void trackEventWithQuery(String eventId, String query, String source) {
        Map<String, String> params = new HashMap<>();
        // The key names "query" and "source" are fixed here, so every search event is reported
        // under the same two parameters.
        params.put("query", query);
        params.put("source", source);
        trackEventWithParams(eventId, params);
    }

    /**
     * These alias overloads add no behaviour of their own.
     */
    public static void track(String eventId) {
        trackEvent(eventId);
    }

    public static void track(String eventId, String label) {
        trackEventWithLabel(eventId, label);
    }

    public static void track(String eventId, Map<String, String> params) {
        trackEventWithParams(eventId, params);
    }

    public static void onEvent(String eventId) {
        trackEvent(eventId);
    }

    public static void onEvent(String eventId, String label) {
        trackEventWithLabel(eventId, label);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        trackEventWithParams(eventId, params);
    }

    public static void event(String eventId) {
        trackEvent(eventId);
    }
}
