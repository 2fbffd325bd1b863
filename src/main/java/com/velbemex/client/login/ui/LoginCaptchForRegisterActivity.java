/*
 * Same captcha screen, but verification requests use the REGISTER type.
 */
package com.velbemex.client.login.ui;

public class LoginCaptchForRegisterActivity extends LoginCaptchActivity {
    @Override
    protected String getVerifyType() {
        return "REGISTER";
    }
}
