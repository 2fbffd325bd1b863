/*
 * Replaces the account's login phone, reusing the settings bind-phone screen but asking only for
 * the phone and verification code. getInputError fills phone and verificationCode, which
 * submitBind sends as a BindPhoneVo to changeBindPhone. StatusCode.OK shows a success toast, posts
 * PhoneChangedEvent and runs onLoginSuccess; any other code shows a warning.
 */
package com.velbemex.client.login.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.account.request.SignUpRequests;
import com.velbemex.client.entity.BindPhoneVo;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.event.PhoneChangedEvent;

import de.greenrobot.event.EventBus;

public class ChangeLoginPhoneActivity extends BindPhoneForUserSettingActivity {

    @Override
    protected void submitBind() {
        showLoadingPop();
        // Both callbacks hide the loading pop; an error is otherwise left to the base subscriber's
        // handling.
        SignUpRequests.changeBindPhone(new BindPhoneVo(phone, verificationCode), new ErrorHandlingSubscriber<StatusCode>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                hideLoading();
            }

            @Override
            public void onSuccess(StatusCode code) {
                hideLoading();
                if (code.equals(StatusCode.OK)) {
                    ToastUtil.success("成功更换手机");
                    EventBus.getDefault().post(new PhoneChangedEvent());
                    ChangeLoginPhoneActivity.this.onLoginSuccess();
                } else {
                    ToastUtil.warn("绑定失败，请稍后重试");
                }
            }
        });
    }

    @Override
    protected boolean checkInputs() {
        return !TextUtils.isEmpty(ViewUtils.getTextTrimmed(mVerificationInput))
                && !TextUtils.isEmpty(ViewUtils.getTextTrimmed(mETInput));
    }

    @Override
    protected String getInputError() {
        phone = getInputText();
        if (phone.length() != 11) {
            return "请输入正确的手机号";
        } else {
            verificationCode = getVerificationInput();
            if (TextUtils.isEmpty(verificationCode)) {
                return "请输入正确的验证码";
            } else {
                return "";
            }
        }
    }

    @Override
    protected boolean buildUserVo() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_login_phone;
    }

    @Override
    protected String getBindType() {
        return "CHANGE_PHONE";
    }

    /**
     * The caller's captcha code is put on the intent under the key "captchaCode".
     */
    public static void start(Context mContext, String captchaCode) {
        mContext.startActivity(new Intent(mContext, ChangeLoginPhoneActivity.class)
                .putExtra("captchaCode", captchaCode));
    }
}
