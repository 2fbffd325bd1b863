/*
 * Captcha step of the forget-password flow: requests use the forget-password type, and success
 * opens LoginForgetPWSActivity with the phone and answer.
 */
package com.velbemex.client.login.ui;

public class LoginCaptchFromByPhoneActivity extends LoginCaptchActivity {

    @Override
    protected void onVerificationSuccess() {
        launchWithCredentials(activity, LoginForgetPWSActivity.class, phone, password, "", "");
    }

    @Override
    protected String getVerifyType() {
        return "FORGET_PASSWROD";
    }
}
