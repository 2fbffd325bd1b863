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

    @BindView
    @Nullable
    TextInputEditText pws1Input;

    @BindView
    @Nullable
    TextView pws2Input;

    private Drawable defaultDrawable;
    private Drawable selectorDrawable;
    private String password;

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
        showLoading();
        SignUpRequests.bindPhoneV3(phoneNumber, verificationCode, encodePassword(password), new ErrorHandlingSubscriber<Long>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                hideLoading();
            }

            @Override
            public void onSuccess(Long userId) {
                hideLoading();
                if (userId >= 0) {
                    UserSession.saveUserId(userId);
                    UserSession.setBindPhone(true);
                    EventBus.getDefault().post(new PhoneBoundEvent());
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                    ToastUtil.success("手机绑定成功");
                    BindPhoneForUserSettingActivity.this.onBindSuccess();
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                } else {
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

    protected boolean checkInputs() {
        return !TextUtils.isEmpty(ViewUtils.getTextTrimmed(mVerificationInput))
                && !TextUtils.isEmpty(ViewUtils.getTextTrimmed(mETInput))
                && !TextUtils.isEmpty(ViewUtils.getTextTrimmed(pws1Input))
                && !TextUtils.isEmpty(ViewUtils.getTextTrimmed(pws2Input));
    }

    @Override
    protected void initDrawables() {
        defaultDrawable = getResources().getDrawable(R.drawable.shape_member_exchange_commit_default);
        selectorDrawable = getResources().getDrawable(R.drawable.selector_member_exchange_commit);
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindCommitButton(mVerificationInput, mETInput, pws1Input, pws2Input);
    }

    @Override
    protected void onSubmit() {
        if (checkInputs()) {
            super.onSubmit();
        }
    }

    @Override
    protected void onSetupComplete() {
        super.onSetupComplete();
        bindType = 1;
    }

    @Override
    protected String validateInputs() {
        phoneNumber = getPhoneNumber();
        if (phoneNumber.length() != 11) {
            return "请输入正确的手机号";
        } else {
            verificationCode = getVerificationCode();
            if (TextUtils.isEmpty(verificationCode)) {
                return "请输入正确的验证码";
            } else {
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
    protected void requestVerificationCode() {
        if(ViewUtils.getTextTrimmed(mVerificationInput).trim().length()==11) {
            phoneNumber = ViewUtils.getTextTrimmed(mVerificationInput).trim();
            Logger.log("getVerificationCode = " + phoneNumber);
            super.requestVerificationCode();
        }else {
            ToastUtil.warn("请输入正确的手机号");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_for_usersetting;
    }

    @Override
    protected boolean isPasswordRequired() {
        return false;
    }
}
