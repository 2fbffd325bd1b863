/*
 * Base for login screens that request an SMS code. requestVerificationCode shows a loading popup
 * and sends the phone, captcha and the subclass's getVerifyType() to
 * SignUpRequests.sendSmsCodeWithCaptcha. Loading is hidden on error and on success, and
 * onVerificationSuccess runs only when StatusMessages accepts the reply.
 */
package com.velbemex.client.login.ui;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.account.StatusMessages;
import com.velbemex.client.account.request.SignUpRequests;

public abstract class LoginGetVerificationBaseActivity extends ILoginActivity {

    protected void requestVerificationCode(String phoneNumber, String captcha) {

        showLoadingPop();
        SignUpRequests.sendSmsCodeWithCaptcha(
                phoneNumber, captcha,
                getVerifyType(),
                new ErrorHandlingSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String s) {
                        hideLoading();
                        if (StatusMessages.Companion.checkStatusCode(s)) {
                            onVerificationSuccess();
                        }
                    }
                });
    }

    /**
     * Package-private, so implementing subclasses must live in this package.
     */
    abstract void onVerificationSuccess();

    protected abstract String getVerifyType();

}
