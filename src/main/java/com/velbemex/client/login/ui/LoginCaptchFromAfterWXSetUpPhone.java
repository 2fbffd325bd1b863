/*
 * Captcha step that leads to LoginAfterWXBindPhoneActivity. Each resume finishes the screen once
 * the session reports a bound phone, and a subclass can turn that off by overriding
 * finishIfPhoneBound.
 */
package com.velbemex.client.login.ui;

import com.velbemex.client.Utils.UserSession;

public class LoginCaptchFromAfterWXSetUpPhone extends LoginCaptchActivity {
    @Override
    protected void onResume() {
        super.onResume();
        finishIfPhoneBound();
    }
    @Override
    protected void onVerificationSuccess() {
        launchWithCredentials(this, LoginAfterWXBindPhoneActivity.class, phone, password, "", "");
    }

    protected void finishIfPhoneBound() {
        if(UserSession.isPhoneBound()){
            finish();
        }
    }

    @Override
    protected boolean canFinishOnResume() {
        return false;
    }
}
