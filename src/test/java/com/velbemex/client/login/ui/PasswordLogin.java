/*
 * Helpers shared by tests that need a signed-in user. as drives the real password screen and waits
 * for the whole login to settle. newTeacher seeds a fresh user so a test does not change the data
 * other tests' users see.
 */
package com.velbemex.client.login.ui;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.ScreenWait;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.UserSession;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

/** Signs a seeded user in through the password screen, as a user who accepted the privacy policy. */
public final class PasswordLogin {

    private PasswordLogin() {
    }

    public static void as(String phone, String password) {
        // Acceptance is saved first, and then the wait confirms it can be read back before the
        // login screen reads it.
        AppPreferences.saveYskdPolicy(true, null);
        ScreenWait.await(AppPreferences::isYskdPolicyAccepted);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginByPhoneActivity.class).putExtra("phone", phone);
        LoginByPhoneActivity screen = Robolectric.buildActivity(LoginByPhoneActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_input)).setText(password);
        // Idling a second keeps the commit tap out of the half-second window in which the app's
        // listeners drop taps.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.tv_commit).performClick();
        // The wait also requires the user details to match the phone, because a session from an
        // earlier login could already report being logged in. Either phone or loginId may hold the
        // number, depending on how the user was seeded.
        ScreenWait.await(() -> UserSession.isLoggedIn() && screen.isFinishing()
                && UserSession.getUserVo() != null
                && (phone.equals(UserSession.getUserVo().getPhone()) || phone.equals(UserSession.getUserVo().getLoginId())));
    }

    /** A new ordinary teacher of the test's own, with the points, so the run's other users keep their data. */
    public static JsonObject newTeacher(String phonePrefix, String password, String namePrefix, int points) {
        // The lock keeps the row count and the insert together, so two callers cannot derive the
        // same phone from the same count.
        Store store = TestApp.server().store();
        synchronized (store) {
            JsonObject teacher = new JsonObject();
            // * and % bind before +, so the suffix is 10000000 + (count × 7919 mod 89999999),
            // which is always eight digits. For example, a count of 3 gives 23757, so the suffix
            // is 10023757.
            String phone = phonePrefix + (10000000 + store.rows("users").size() * 7919 % 89999999);
            teacher.addProperty("loginId", phone);
            teacher.addProperty("phone", phone);
            teacher.addProperty("password", password);
            // With a three-character prefix, the phone has eleven characters, and substring(7)
            // takes its last four (3757 in the example above).
            teacher.addProperty("userName", namePrefix + phone.substring(7));
            teacher.addProperty("userType", "NORMAL");
            teacher.addProperty("role", "USER");
            teacher.addProperty("level", "NONE");
            teacher.addProperty("points", points);
            teacher.addProperty("authStatus", "NOT_SUBMIT");
            teacher.addProperty("createDate", "2024-05-01 10:00:00");
            return store.insert("users", teacher);
        }
    }
}
