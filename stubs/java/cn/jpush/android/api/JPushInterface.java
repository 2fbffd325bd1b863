/*
 * Stand-in for JPush (cn.jpush.android.api.JPushInterface). No push server is reached, so there is
 * no registration id and nothing is delivered. Alias, tags, mobile number and opened-notification
 * reports are kept in memory so a test can read what the app asked for.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class JPushInterface {

    private static volatile String alias;
    private static volatile String mobileNumber;
    private static final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<>());
    private static final List<String> openedReports = Collections.synchronizedList(new ArrayList<>());

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** The device's Android id. */
    public static String getUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Empty: this device never registers with a push server. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void getAlias(Context context, int sequence) {
    }

    public static String getCurrentAlias() {
        return alias;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        synchronized (tags) {
            tags.clear();
            if (newTags != null) {
                tags.addAll(newTags);
            }
        }
    }

    public static void getAllTags(Context context, int sequence) {
    }

    public static Set<String> getCurrentTags() {
        synchronized (tags) {
            return new LinkedHashSet<>(tags);
        }
    }

    public static void setMobileNumber(Context context, int sequence, String number) {
        mobileNumber = number;
    }

    public static String getCurrentMobileNumber() {
        return mobileNumber;
    }

    public static void reportNotificationOpened(Context context, String messageId) {
        openedReports.add(messageId);
    }

    public static void reportNotificationOpened(Context context, String messageId, byte platform) {
        openedReports.add(messageId);
    }

    /** The message ids reported as opened so far, oldest first. */
    public static List<String> getOpenedReports() {
        synchronized (openedReports) {
            return new ArrayList<>(openedReports);
        }
    }
}
