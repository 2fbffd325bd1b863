/*
 * Stand-in for Fabric Crashlytics (com.crashlytics.android.Crashlytics). Nothing is sent: the
 * exceptions the app reports are kept in memory, in order, so a test can read them.
 */
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Crashlytics {

    private static final List<Throwable> loggedExceptions = Collections.synchronizedList(new ArrayList<>());

    public static void logException(Throwable throwable) {
        loggedExceptions.add(throwable);
    }

    /** The exceptions reported so far, oldest first. */
    public static List<Throwable> getLoggedExceptions() {
        synchronized (loggedExceptions) {
            return new ArrayList<>(loggedExceptions);
        }
    }
}
