package com.velbemex.client.login.ui;

import android.content.Intent;
import android.widget.EditText;

import com.velbemex.client.R;
import com.velbemex.client.ScreenWait;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.UserSession;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Signs a seeded user in through the password screen, as a user who accepted the privacy policy. */
public final class PasswordLogin {

    private PasswordLogin() {
    }

    public static void as(String phone, String password) {
        AppPreferences.saveYskdPolicy(true, null);
        ScreenWait.await(AppPreferences::isYskdPolicyAccepted);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginByPhoneActivity.class).putExtra("phone", phone);
        LoginByPhoneActivity screen = Robolectric.buildActivity(LoginByPhoneActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_input)).setText(password);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.tv_commit).performClick();
        ScreenWait.await(() -> UserSession.isLoggedIn() && screen.isFinishing()
                && UserSession.getUserVo() != null
                && (phone.equals(UserSession.getUserVo().getPhone()) || phone.equals(UserSession.getUserVo().getLoginId())));
    }
}
