/*
 * Walks the login and registration screens end to end against the test back end. next waits for
 * the screen a tap starts, and open builds a screen from an intent. sent reads the captcha answers
 * and SMS codes the back end stored, and ownUser seeds accounts. Each flow types into fields, taps
 * commit, and follows the started intents screen by screen, then checks the session state and the
 * stored user rows.
 */
package com.velbemex.client.login.ui;

import static com.velbemex.client.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.velbemex.client.R;
import com.velbemex.client.TestApp;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.ui.activity.UserSettingActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Log in and register: the phone screen, the captcha, the SMS code, the new account, a reset password, binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Screens start the next screen asynchronously after a server reply, so this polls until an
     * intent is queued, checks its target class, and builds that screen from it.
     * windowFocusChanged(true) gives the new screen focus as a real start would.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    static <T extends Activity> T open(Class<T> type, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("phone", phone);
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // Idling a second moves the clock past the half second in which the app's click listeners
        // drop a tap, so the first performClick after open is not ignored.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    /**
     * The newest matching row is taken, so if a captcha or code was requested more than once, the
     * latest one is used. It returns null while no row exists yet, which lets enterCaptcha poll on
     * it.
     */
    static String sent(String table, String field, String value, String answer) {
        List<JsonObject> rows = TestApp.server().store().where(table, field, value);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1).get(answer).getAsString();
    }

    static void enterCaptcha(LoginCaptchActivity captcha) {
        // The session stores the sid with a "sid=" prefix (see createLoginSession below), while
        // the captchas table is keyed by the bare value.
        await(() -> sent("captchas", "sid", UserSession.getSid().replace("sid=", ""), "answer") != null);
        ((EditText) captcha.findViewById(R.id.et_input)).setText(sent("captchas", "sid", UserSession.getSid().replace("sid=", ""), "answer"));
        captcha.findViewById(R.id.tv_commit).performClick();
    }

    /**
     * The SMS code is read straight from the store without waiting. Callers reach this only after
     * next has returned the screen that the captcha step started.
     */
    static void enterSmsCode(LoginBindPhoneActivity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.verification_input)).setText(sent("smsCodes", "phone", phone, "code"));
        ((EditText) screen.findViewById(R.id.et_input)).setText(password);
        screen.findViewById(R.id.tv_commit).performClick();
    }

    /**
     * With a null phone, the user has no loginId, phone or password, like an account made without
     * a phone. The returned object is read later for server-side changes such as loginId and
     * passwordMd5.
     */
    static JsonObject ownUser(String phone, String password) {
        JsonObject user = new JsonObject();
        if (phone != null) {
            user.addProperty("loginId", phone);
            user.addProperty("phone", phone);
            user.addProperty("password", password);
        }
        user.addProperty("userName", "测试老师");
        user.addProperty("role", "USER");
        user.addProperty("userType", "NORMAL");
        return TestApp.server().store().insert("users", user);
    }

    /**
     * Each test starts with the privacy policy accepted, so no policy prompt blocks the first
     * screen.
     */
    @Before
    public void acceptThePolicy() {
        AppPreferences.saveYskdPolicy(true, null);
    }

    @Test
    public void aNewPhoneRegistersThroughCaptchaAndSmsCodeAndIsLoggedIn() {
        String phone = "13900000077";
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_input)).setText(phone);
        login.findViewById(R.id.tv_commit).performClick();
        // The agreement popup must be accepted with its right button before the register captcha
        // screen starts.
        PopupWindow agreement = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(agreement);
        agreement.getContentView().findViewById(R.id.btn_right).performClick();

        LoginCaptchForRegisterActivity captcha = next(login, LoginCaptchForRegisterActivity.class);
        enterCaptcha(captcha);
        LoginBindPhoneActivity bind = next(captcha, LoginBindPhoneActivity.class);
        enterSmsCode(bind, phone, "newpass1");

        next(bind, LoginCompleteBasicInfoActivity.class);
        assertTrue(UserSession.isLoggedIn());
        // The user id of the new session must belong to a stored user whose loginId is the phone
        // just registered.
        assertEquals(phone, TestApp.server().store().find("users", UserSession.getCurrentUserId()).get("loginId").getAsString());
    }

    @Test
    public void aWrongPasswordKeepsTheUserOutAndSaysSo() {
        ownUser("13900000079", "rightpass");
        LoginByPhoneActivity byPhone = open(LoginByPhoneActivity.class, "13900000079");
        ((EditText) byPhone.findViewById(R.id.et_input)).setText("wrongpass");
        byPhone.findViewById(R.id.tv_commit).performClick();

        // The toast text is the back end's wrong-credentials message. The screen staying open
        // shows the failed login did not move on.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.isLoggedIn());
        assertFalse(byPhone.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheUserLoggedIn() {
        String phone = "13900000078";
        JsonObject user = ownUser(phone, "oldpass1");
        LoginByPhoneActivity byPhone = open(LoginByPhoneActivity.class, phone);
        byPhone.findViewById(R.id.forget_pws).performClick();

        LoginCaptchFromByPhoneActivity captcha = next(byPhone, LoginCaptchFromByPhoneActivity.class);
        enterCaptcha(captcha);
        LoginForgetPWSActivity reset = next(captcha, LoginForgetPWSActivity.class);
        enterSmsCode(reset, phone, "newpass2");

        await(UserSession::isLoggedIn);
        // The reset logs in the existing user rather than creating a new one, so the session's id
        // equals the seeded row's id.
        assertEquals(user.get("id").getAsLong(), UserSession.getCurrentUserId());
        await(reset::isFinishing);
    }

    @Test
    public void aWechatUserWithoutPhoneBindsOneThroughCaptchaAndSmsCode() {
        JsonObject user = ownUser(null, null);
        // A session is opened on the back end directly, so the app starts signed in as the
        // phoneless user without any login screen.
        UserSession.createLoginSession(null, null, "sid=" + TestApp.server().store().openSession(user.get("id").getAsLong()));
        UserSession.setBindPhone(false);
        String phone = "13900000080";
        LoginAfterWXSetUpPhoneActivity setUp = open(LoginAfterWXSetUpPhoneActivity.class, null);
        ((EditText) setUp.findViewById(R.id.et_input)).setText(phone);
        setUp.findViewById(R.id.tv_commit).performClick();

        LoginCaptchFromAfterWXSetUpPhone captcha = next(setUp, LoginCaptchFromAfterWXSetUpPhone.class);
        enterCaptcha(captcha);
        LoginAfterWXBindPhoneActivity bind = next(captcha, LoginAfterWXBindPhoneActivity.class);
        enterSmsCode(bind, phone, "wxpass12");

        await(UserSession::isPhoneBound);
        // The phone number becomes the user's loginId on the stored row once binding is done.
        assertEquals(phone, user.get("loginId").getAsString());
    }

    @Test
    public void aPasswordIsChangedFromTheSettingsOnlyWhenBothNewOnesMatch() {
        JsonObject user = ownUser("13900000081", "oldpass3");
        PasswordLogin.as("13900000081", "oldpass3");
        UserSettingActivity.start(RuntimeEnvironment.getApplication());
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.activity_user_setting_changePWS).performClick();
        ChangePWSActivity change = next(settings, ChangePWSActivity.class);
        ((EditText) change.findViewById(R.id.latestPwsInput)).setText("oldpass3");
        ((EditText) change.findViewById(R.id.pws1Input)).setText("newpass3");
        ((EditText) change.findViewById(R.id.pws2Input)).setText("newpass4");
        change.findViewById(R.id.commit).performClick();
        // Mismatched new passwords must give this toast and nothing more; the screen stays open
        // for the corrected input.
        await(() -> "两次密码输入不一致".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) change.findViewById(R.id.pws2Input)).setText("newpass3");
        // The second commit tap would fall inside the click listener's half-second window after
        // the first, so the clock is advanced first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        change.findViewById(R.id.commit).performClick();
        await(change::isFinishing);
        // The stored hash is compared with the screen's own md5 of the new password, so the test
        // does not depend on how md5 is written.
        assertEquals(change.md5("newpass3"), user.get("passwordMd5").getAsString());
    }
}
