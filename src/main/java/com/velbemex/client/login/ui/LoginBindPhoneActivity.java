/*
 * Drives the step that binds a phone to a new account. It counts down before a new verification
 * code may be requested, requests SMS codes with the captcha answer, and checks the entered code
 * and password. It then builds a UserVo with an MD5-hex password and submits it through
 * SignUpRequests.createUser. The countdown Runnable, the resend click and the send callbacks all
 * share codeState and countdownSeconds. readIntentExtras starts the first countdown, and a
 * successful account creation logs in and moves on to LoginCompleteBasicInfoActivity.
 */
package com.velbemex.client.login.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.account.StatusMessages;
import com.velbemex.client.account.message.RegisterErrorMessages;
import com.velbemex.client.account.request.SignUpRequests;
import com.velbemex.client.entity.UserVo;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class LoginBindPhoneActivity extends ILoginActivity {

    /**
     * Seconds left before resending is allowed; the Runnable counts it down and puts it back to 60
     * once it reaches zero.
     */
    private int countdownSeconds = 60;

    @BindView(R.id.verification_input)
    TextInputEditText mVerificationInput;
    @BindView(R.id.get_verification_code_btn)
    TextView mGetVerificationCodeBtn;
    /**
     * Set to 1 when a countdown ends, 2 while a freshly sent code is counting down, and 3 after a
     * send failed; onResendClick only sends again in state 1 or 3.
     */
    protected int codeState;
    protected Handler handler = new Handler();
    protected Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the current value and reposts itself one second later. The first
            // tick shows "60s" and the sixtieth shows "1s", leaving 0. The tick after that
            // restores 60, sets codeState to 1 and shows the resend label.
            if (countdownSeconds > 0) {
                ViewUtils.setText(countdownSeconds + "s", mGetVerificationCodeBtn);
                countdownSeconds--;
                handler.postDelayed(this, 1000);
            } else {
                countdownSeconds = 60;
                codeState = 1;
                ViewUtils.setText("重发验证码", mGetVerificationCodeBtn);
            }
        }
    };

    /**
     * The phone serves as both login id and phone, and the password is sent as the lowercase hex
     * of its MD5 digest, 32 characters.
     */
    private UserVo buildUserVo() {
        UserVo userVo = new UserVo();
        userVo.setLoginId(phone);
        userVo.setPhone(phone);
        userVo.setCode(verificationCode);
        byte[] bytes = DigestUtils.md5(password);
        userVo.setPassword(new String(Hex.encodeHex(bytes)));
        try {
            // Masks the middle four digits for the display name, so "12345678901" becomes
            // "123****8901". Shorter numbers leave the name unset, and the fallback name is used
            // only if the substring throws.
            if (phone.length() >= 11) {
                userVo.setUserName(phone.substring(0, 3) + "****" + phone.substring(7, 11));
            }
        } catch (Exception e) {
            userVo.setUserName("幼师游客");
        }
        return userVo;
    }

    /**
     * Shared cleanup after a send attempt: marks the state as failed, closes the loading popup and
     * restores the resend label; any exception from these UI calls is swallowed.
     */
    private void onCodeSendFailed() {
        try {
            codeState = 3;
            dismissLoadingPop();
            mGetVerificationCodeBtn.setText("重发验证码");
        } catch (Exception e) {
        }
    }

    @Override
    protected void initListener() {
        setupResendButton();
        initCommonViews();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Starts in state 2 so resend clicks are ignored during the first countdown; a subclass
        // can skip that countdown by overriding shouldStartCountdown.
        codeState = 2;
        if (shouldStartCountdown()) {
            startCountdown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the Runnable no longer touches views after the activity is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
    }

    protected boolean shouldStartCountdown() {
        return true;
    }

    @Override
    protected void onCommit() {
        if (checkInput()) {
            submitBind();
        }
    }

    protected void submitBind() {
        bindPhone();
    }

    /**
     * An empty message from getInputError means the input is valid; otherwise the message is shown
     * as a warning and nothing is submitted.
     */
    protected boolean checkInput() {
        String errorMsg = getInputError();
        if (TextUtils.isEmpty(errorMsg)) {
            return true;
        } else {
            ToastUtil.warn(errorMsg);
            return false;
        }
    }

    protected void setupResendButton() {
        ViewClickUtil.setOnDebouncedClickListener(mGetVerificationCodeBtn, this::onResendClick);
    }

    /**
     * The first tick fires after one second, not immediately.
     */
    protected void startCountdown() {
        handler.postDelayed(countdownRunnable, 1000);
    }

    protected String getVerificationInput() {
        return ViewUtils.getTextTrimmed(mVerificationInput);
    }

    protected void bindPhone() {
        showLoadingPop();
        SignUpRequests.createUser(buildUserVo(), new ErrorHandlingSubscriber<Long>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingPop();
            }

            @Override
            public void onSuccess(Long userId) {
                dismissLoadingPop();
                // A negative id is an error code mapped to a message, and a null id also goes to
                // the error lookup. An id of zero or more counts as created: the client logs in
                // with the hashed password, and its callback opens the basic-info screen with the
                // phone, captcha code, verification code and password.
                if (userId != null) {
                    if (userId < 0) {
                        ToastUtil.warn(RegisterErrorMessages.getRegisterErrorMessage(userId));
                    } else {
                        loginWithPassword(phone, md5Hex(password), () ->
                                launchWithCredentials(LoginBindPhoneActivity.this,
                                        LoginCompleteBasicInfoActivity.class,
                                        phone, captchaCode, verificationCode, password
                                ));
                    }
                } else {
                    ToastUtil.warn(RegisterErrorMessages.getRegisterErrorMessage(userId));
                }
            }
        });
    }

    public void onResendClick() {
        if (codeState == 1 || codeState == 3)
            resendCode();
    }

    protected String getInputError() {
        // Stores the trimmed input into verificationCode as a side effect, so buildUserVo later
        // reads the same value checked here.
        verificationCode = getVerificationInput();
        if (TextUtils.isEmpty(verificationCode)) {
            return "请输入正确的验证码";
        }
        if (checkPasswordEmpty()) {
            return "请检查手机号或者密码是否正确";
        }

        return "";
    }

    protected void sendVerificationCode() {
        showLoadingPop();
        SignUpRequests.sendSmsCodeWithCaptcha(phone, captchaCode, getBindType(), new ErrorHandlingSubscriber<String>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onCodeSendFailed();
            }

            @Override
            public void onSuccess(String status) {
                // Reuses the failure cleanup to close the popup and reset the label, then
                // overwrites codeState. A status code that passes the check sets it to 2 and
                // starts a countdown; otherwise it is 3 so the user can retry at once.
                onCodeSendFailed();
                codeState = 2;
                if (StatusMessages.Companion.checkStatusCode(status)) {
                    startCountdown();
                } else {
                    codeState = 3;
                }
            }
        });
    }

    /**
     * Subclasses override this to send a different type with the SMS request.
     */
    protected String getBindType() {
        return "BIND_PHONE";
    }

    protected void resendCode() {
        sendVerificationCode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

}
