package app.longimage;

import android.util.Log;

/**
 * The app's debug log on logcat, under the tag "BPlus" or the tag given. setEnabled(false) silences
 * the debug, info and plain log lines; warnings and errors are always written.
 */
public class Logger {

    private static final String TAG = "BPlus";

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static boolean isDebug() {
        return enabled;
    }

    private static String text(Object message) {
        return String.valueOf(message);
    }

    public static void log(Object message) {
        if (enabled) {
            Log.d(TAG, text(message));
        }
    }

    public static void log(String tag, Object message) {
        if (enabled) {
            Log.d(tag, text(message));
        }
    }

    public static void logWithTag(String tag, Object message) {
        log(tag, message);
    }

    public static void debug(Object message) {
        log(message);
    }

    public static void debug(String tag, Object message) {
        log(tag, message);
    }

    public static void d(Object message) {
        log(message);
    }

    public static void d(String tag, Object message) {
        log(tag, message);
    }

    public static void info(Object message) {
        if (enabled) {
            Log.i(TAG, text(message));
        }
    }

    public static void info(String tag, Object message) {
        if (enabled) {
            Log.i(tag, text(message));
        }
    }

    public static void logInfo(Object message) {
        info(message);
    }

    public static void warn(String tag, Object message) {
        Log.w(tag, text(message));
    }

    public static void error(Object message) {
        Log.e(TAG, text(message));
    }

    public static void error(String tag, Object message) {
        Log.e(tag, text(message));
    }

    public static void e(String tag, Object message) {
        error(tag, message);
    }

    public static void logError(String tag, Object message) {
        error(tag, message);
    }
}
