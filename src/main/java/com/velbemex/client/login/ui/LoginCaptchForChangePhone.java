/*
 * Captcha step for changing the login phone. After the answer is verified it opens
 * ChangeLoginPhoneActivity with the answer, and it closes itself when a PhoneChangedEvent is
 * delivered to it.
 */
package com.velbemex.client.login.ui;

import android.app.Activity;
import android.content.Intent;

import com.velbemex.client.event.PhoneChangedEvent;

public class LoginCaptchForChangePhone extends LoginCaptchForUserSettingActivity {
    public static boolean launch(Activity activity) {
        // Started for a result with request code 11111.
        activity.startActivityForResult(new Intent(activity, LoginCaptchForChangePhone.class), 11111);
        return true;
    }

    public void onEvent(PhoneChangedEvent event) {
        onBackPressed();
    }

    @Override
    protected void onVerificationSuccess() {
        ChangeLoginPhoneActivity.start(this, password);
    }

    @Override
    protected String getVerifyType() {
        return "CHANGE_PHONE";
    }

    /**
     * Left empty so that a phone already bound does not finish this screen on resume.
     */
    @Override
    protected void finishIfPhoneBound() {
    }

}
