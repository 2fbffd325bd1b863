/*
 * Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics; the served
 * firebase-common holds FirebaseApp but not this). Nothing is sent: the user id, custom keys and
 * recorded exceptions are kept in memory so a test can read them.
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private final List<Throwable> recordedExceptions = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> customKeys = Collections.synchronizedMap(new LinkedHashMap<>());
    private volatile String userId;
    private volatile boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void recordException(Throwable throwable) {
        recordedExceptions.add(throwable);
    }

    public boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, String> getCustomKeys() {
        synchronized (customKeys) {
            return new LinkedHashMap<>(customKeys);
        }
    }

    /** The exceptions recorded so far, oldest first. */
    public List<Throwable> getRecordedExceptions() {
        synchronized (recordedExceptions) {
            return new ArrayList<>(recordedExceptions);
        }
    }
}
