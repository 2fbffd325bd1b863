/*
 * Drives the settings screen under Robolectric against the in-process test server from TestApp. It
 * checks sending feedback, logging out, withdrawing the privacy consent and the update check. Each
 * test first signs a user in through signedIn. openSettings then starts UserSettingActivity, and
 * next builds whichever activity was started next, after asserting its class. writeFeedback chains
 * these, so it depends on the start queue holding the settings screen and then the contact screen,
 * in that order. Assertions read store rows, the session and preferences, and await is used
 * wherever the result arrives later.
 */
package com.velbemex.client.ui.activity;

import static com.velbemex.client.ScreenWait.await;
import static com.velbemex.client.ScreenWait.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.login.ui.PasswordLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: feedback from the settings screen, logging out, withdrawing the privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Inserts a user row whose loginId and phone are both the given number and logs in with the
     * same password. It returns the session id without its "sid=" prefix, which is the form
     * sessionUser takes as a key.
     */
    static String signedIn(String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("loginId", phone);
        user.addProperty("phone", phone);
        user.addProperty("password", "setpass1");
        user.addProperty("userName", "设置老师");
        TestApp.server().store().insert("users", user);
        PasswordLogin.as(phone, "setpass1");
        return UserSession.getSid().replace("sid=", "");
    }

    /**
     * Takes the next started activity from the application's queue, fails unless its class
     * matches, and builds it with setup() from that exact intent. getNextStartedActivity removes
     * the intent, so a second call for one start gets null and getComponent throws.
     */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The screen is started through its own start method, so its intent is built as the app builds
     * it, and then taken from the queue.
     */
    static UserSettingActivity openSettings() {
        UserSettingActivity.start(RuntimeEnvironment.getApplication());
        return next(UserSettingActivity.class);
    }

    /**
     * Opens settings, taps the feedback entry, fills the content and a fixed contact line, and
     * taps commit. It returns at once without waiting, so callers either await the upload or
     * assert an immediate refusal.
     */
    static ContactUSActivity writeFeedback(String content) {
        UserSettingActivity settings = openSettings();
        settings.findViewById(R.id.activity_user_setting_feedback).performClick();
        ContactUSActivity contact = next(ContactUSActivity.class);
        ((EditText) contact.findViewById(R.id.contact_us_content)).setText(content);
        ((EditText) contact.findViewById(R.id.contact_style)).setText("微信 setwx01");
        contact.findViewById(R.id.commit).performClick();
        return contact;
    }

    @Test
    public void feedbackWrittenFromTheSettingsReachesTheServer() {
        signedIn("13900000101");
        ContactUSActivity contact = writeFeedback("希望课程能离线下载");

        // The upload is asynchronous, so the store is polled for a row with this content. Reading
        // it at once could find an empty list, and get(0) would throw.
        await(() -> !TestApp.server().store().where("feedbacks", "content", "希望课程能离线下载").isEmpty());
        JsonObject row = TestApp.server().store().where("feedbacks", "content", "希望课程能离线下载").get(0);
        assertEquals("微信 setwx01", row.get("contact").getAsString());
        // The row must carry the id of the signed-in user, which ties the feedback to the session
        // set up above.
        assertEquals(UserSession.getCurrentUserId(), row.get("userId").getAsLong());
        // The screen closes only once the send has succeeded, so finishing is awaited rather than
        // asserted.
        await(contact::isFinishing);
    }

    @Test
    public void withoutANetworkFeedbackIsRefusedAndNothingIsSent() {
        signedIn("13900000102");
        // Clearing the active network makes the app see no connection.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        ContactUSActivity contact = writeFeedback("离线时写的意见");

        // The refusal comes before any request, so the toast and the empty store are checked
        // without waiting.
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "当前网络不可用"));
        assertTrue(TestApp.server().store().where("feedbacks", "content", "离线时写的意见").isEmpty());
        // The screen stays open, which keeps the user's text.
        assertFalse(contact.isFinishing());
    }

    @Test
    public void feedbackTheServerFailsToTakeIsShownAsAnErrorAndStaysOnTheScreen() {
        signedIn("13900000103");
        // the back end fails on the next feedback: a row whose id is no number breaks its numbering
        JsonObject broken = new JsonObject();
        broken.addProperty("id", "broken");
        TestApp.server().store().insert("feedbacks", broken);
        // The broken row is removed in finally, so the store is restored even when an assertion
        // fails.
        try {
            ContactUSActivity contact = writeFeedback("服务器出错时写的意见");

            // Waiting for either outcome ends the wait on whichever comes first. The next line
            // then fails if the screen closed instead of showing the error toast.
            await(() -> ShadowToast.showedToast("出错啦！请稍后重试~") || contact.isFinishing());
            assertFalse(contact.isFinishing());
            // The typed text must still be in the field so the user can send it again.
            assertEquals("服务器出错时写的意见", ((EditText) contact.findViewById(R.id.contact_us_content)).getText().toString());
        } finally {
            TestApp.server().store().remove("feedbacks", broken);
        }
    }

    @Test
    public void loggingOutEndsTheSessionOnTheServerAndInTheApp() {
        String sid = signedIn("13900000103");
        UserSettingActivity settings = openSettings();
        settings.findViewById(R.id.activity_user_setting_logout).performClick();
        // Logout asks for confirmation, and the positive button is the one that ends the session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> !UserSession.isLoggedIn());
        // The store no longer maps the old sid to a user, which shows the session ended on the
        // server and not just locally.
        assertEquals(null, TestApp.server().store().sessionUser(sid));
        assertTrue(settings.isFinishing());
        // Logging out leaves the policy consent accepted, unlike withdrawing it in the next test.
        assertTrue(AppPreferences.isYskdPolicyAccepted());
    }

    @Test
    public void withdrawingThePrivacyConsentLogsOutAndClosesTheGate() {
        String sid = signedIn("13900000104");
        UserSettingActivity settings = openSettings();
        settings.findViewById(R.id.activity_withdraw_privacy).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // In this dialog the negative button is the one that carries out the withdrawal.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Consent is awaited. The session and the server's sid mapping must both be gone as well.
        await(() -> !AppPreferences.isYskdPolicyAccepted());
        assertFalse(UserSession.isLoggedIn());
        assertEquals(null, TestApp.server().store().sessionUser(sid));
    }

    @Test
    public void checkingForAnUpdateShowsTheServersNoticeForThisVersionAndOpensTheStore() {
        signedIn("13900000105");
        UserSettingActivity settings = openSettings();
        settings.findViewById(R.id.check_update).performClick();

        // The update check ends by starting an activity. The test peeks so that the intent stays
        // queued for the next line.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent must point at this app's own package in the market scheme.
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
        // The toast shows the notice the server holds for this version.
        assertEquals("新版本 5.2.0 已发布，修复了若干问题", ShadowToast.getTextOfLatestToast());
    }
}
