/*
 * Captcha step reached from user settings. The answer is checked with the server through
 * verifyCaptchaAnswer. Only a verified answer from a logged-in user opens
 * BindPhoneForUserSettingActivity with the phone and answer.
 */
package com.velbemex.client.login.ui;

import android.app.Activity;
import android.content.Intent;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.account.request.SignUpRequests;

public class LoginCaptchForUserSettingActivity extends LoginCaptchFromAfterWXSetUpPhone {

    public static boolean launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginCaptchForUserSettingActivity.class),11111);
        return true;
    }

    @Override
    protected void onCommit() {
        if (checkPasswordEmpty()) {
            ToastUtil.warn("请输入验证码");
        } else {
            showLoadingPop();
            // Unlike the parent, commit verifies only the captcha answer here and does not call
            // requestVerificationCode.
            addSubscription(SignUpRequests.verifyCaptchaAnswer(password, new ErrorHandlingSubscriber<Boolean>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // The loading popup is closed when the request completes.
                    dismissLoadingPop();
                }

                @Override
                public void onSuccess(Boolean isVerified) {
                    // A verified answer without a logged-in session is treated like a wrong
                    // answer.
                    if (isVerified && UserSession.isLoggedIn()) {
                        onVerificationSuccess();
                    } else {
                        ToastUtil.safeToast("验证码错误，请刷新重试");
                    }
                }

            }));
        }
    }
    @Override
    protected void onVerificationSuccess() {
        launchWithCredentials(this, BindPhoneForUserSettingActivity.class, phone, password, "", "");
    }

}
