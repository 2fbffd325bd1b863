/*
 * Binds a phone number to the current account from user settings, asking for a phone number, a
 * verification code and a password typed twice. Text changes in the four inputs recolor the commit
 * button through checkInputs, and onCommit only forwards to the parent flow when all four are
 * non-empty. getInputError validates the inputs and stores phone, verificationCode and password in
 * fields that submitBind later sends, with the password passed through md5Hex. A non-negative
 * result saves the user id and marks the phone bound; negative results map to warnings.
 */
package com.velbemex.client.login.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.longimage.Logger;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.account.request.SignUpRequests;
import com.velbemex.client.event.PhoneBoundEvent;
import com.velbemex.client.event.RefreshUserInfoEvent;

import de.greenrobot.event.EventBus;

public class BindPhoneForUserSettingActivity extends LoginAfterWXBindPhoneActivity {

    /**
     * Optional bindings stay null when the layout lacks these ids; bindCommitButton skips null
     * views.
     */
    @BindView(R.id.pws1_input)
    @Nullable
    TextInputEditText pws1Input;

    @BindView(R.id.pws2_input)
    @Nullable
    TextView pws2Input;

    /**
     * Commit background while some input is empty; selectorDrawable is used once all are filled.
     */
    private Drawable defaultDrawable;
    private Drawable selectorDrawable;
    /**
     * Trimmed first password, set by getInputError only when both entries match, and read by
     * submitBind.
     */
    private String password;

    /**
     * Each non-null view gets its own subscription, and every change rechecks all inputs, not just
     * the changed one, so the button reflects the whole form.
     */
    private void bindCommitButton(TextView... views) {
        for (final TextView view : views) {
            if (view != null) {
                com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(view)
                        .map(value -> checkInputs())
                        .subscribe(changed -> {
                            mCommit.setBackground(changed ? selectorDrawable : defaultDrawable);
                        }, Throwable::printStackTrace);
            }
        }
    }

    @Override
    protected void submitBind() {
        // The loading pop is shown here and hidden on both the error path and the success path.
        showLoadingPop();
        SignUpRequests.bindPhoneV3(phone, verificationCode, md5Hex(password), new ErrorHandlingSubscriber<Long>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                hideLoading();
            }

            @Override
            public void onSuccess(Long userId) {
                hideLoading();
                // A non-negative result is the bound user id; negative values are codes handled in
                // the switch below.
                if (userId >= 0) {
                    UserSession.saveUserId(userId);
                    UserSession.setBindPhone(true);
                    EventBus.getDefault().post(new PhoneBoundEvent());
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                    ToastUtil.success("手机绑定成功");
                    BindPhoneForUserSettingActivity.this.onLoginSuccess();
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                } else {
                    // The Long is unboxed and narrowed to int for the switch; for example, -102
                    // picks the wrong-code warning, and any unlisted negative value falls to the
                    // generic failure. Every negative branch marks the phone as not bound.
                    switch ((int) (long) userId) {
                        case -100:
                            UserSession.setBindPhone(false);
                            ToastUtil.warn("该手机号已注册，请直接登录");
                            break;
                        case -102:
                            // 验证码错误
                            UserSession.setBindPhone(false);
                            ToastUtil.warn("验证码不正确");
                            break;
                        case -103:
                            UserSession.setBindPhone(false);
                            ToastUtil.warn("密码太过简单");
                            break;
                        default:
                            UserSession.setBindPhone(false);
                            ToastUtil.warn("绑定失败，请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * Checks only that each field is non-empty after trimming; phone length and password equality
     * are left to getInputError.
     */
    protected boolean checkInputs() {
        return !TextUtils.isEmpty(ViewUtils.getTextTrimmed(mVerificationInput))
                && !TextUtils.isEmpty(ViewUtils.getTextTrimmed(mETInput))
                && !TextUtils.isEmpty(ViewUtils.getTextTrimmed(pws1Input))
                && !TextUtils.isEmpty(ViewUtils.getTextTrimmed(pws2Input));
    }

    protected void initDrawables() {
        defaultDrawable = getResources().getDrawable(R.drawable.shape_member_exchange_commit_default);
        selectorDrawable = getResources().getDrawable(R.drawable.selector_member_exchange_commit);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Runs before bindCommitButton so the drawables already exist when a change event recolors
        // the button.
        initDrawables();
        bindCommitButton(mVerificationInput, mETInput, pws1Input, pws2Input);
    }

    @Override
    protected void onCommit() {
        // Holds back the parent commit flow until all four inputs are filled.
        if (checkInputs()) {
            super.onCommit();
        }
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Sets codeState to 1 after the parent has read the intent extras, overriding whatever the
        // parent set.
        codeState = 1;
    }

    /**
     * Returns an empty string when every check passes, otherwise the first failing message,
     * checking in order the phone, the code, then the passwords. For example, a 10-character phone
     * returns the phone message without reading the code. As side effects it stores phone,
     * verificationCode and password.
     */
    @Override
    protected String getInputError() {
        phone = getInputText();
        // Only the length is checked, not the characters.
        if (phone.length() != 11) {
            return "请输入正确的手机号";
        } else {
            verificationCode = getVerificationInput();
            if (TextUtils.isEmpty(verificationCode)) {
                return "请输入正确的验证码";
            } else {
                // Fails if either password is empty or they differ after trimming; "abc" and "abc
                // " match because both trim to "abc".
                if (TextUtils.isEmpty(ViewUtils.getTextTrimmed(pws1Input))
                        || TextUtils.isEmpty(ViewUtils.getTextTrimmed(pws2Input))
                        || !TextUtils.equals(ViewUtils.getTextTrimmed(pws1Input), ViewUtils.getTextTrimmed(pws2Input))) {
                    return "请重新核对密码";
                } else {
                    password = ViewUtils.getTextTrimmed(pws1Input);
                    return "";
                }
            }
        }
    }

    @Override
    protected void sendVerificationCode() {
        // A code is only sent for an 11-character phone, and phone is updated first so the
        // parent's send uses the current input.
        if(getInputText().length()==11) {
            phone = getInputText();
            Logger.log("getVerificationCode = " + phone);
            super.sendVerificationCode();
        }else {
            ToastUtil.warn("请输入正确的手机号");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_for_usersetting;
    }

    @Override
    protected boolean shouldStartCountdown() {
        // Tells the parent flow not to start its countdown.
        return false;
    }
}
