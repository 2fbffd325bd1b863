package com.velbemex.client.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.account.request.SignUpRequests;

public class LoginForgetPWSActivity extends LoginBindPhoneActivity {

    private boolean isChangePwsMode = false;

    /**
     * Starts the given activity for result with the phone number and the change-password flag.
     * @param context Where do we go from?
     * @param cls The destination activity.
     * @param currentPhone The phone number to pass on.
     * @param changePassword Passed on as the "LOGININ_2_CHANGEPWS" extra.
     * @return true if we route to target, false otherwise.
     */
    public static boolean launch(Activity context, Class cls, String currentPhone, boolean changePassword) {
        if (TextUtils.isEmpty(currentPhone)) {
            return false;
        }
        final Intent intent = new Intent(context, cls);
        intent.putExtra("phone", currentPhone);
        intent.putExtra("LOGININ_2_CHANGEPWS", changePassword);
        context.startActivityForResult(intent, 11111);
        return true;
    }

    @Override
    protected void submitBind() {

        showLoadingPop();
        SignUpRequests.resetPassword(phone, verificationCode, md5Hex(password), new ErrorHandlingSubscriber<String>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                super.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                switch (s) {
                    case "\"NO_SUCH_USER\"":
                        ToastUtil.success("手机号不存在");
                        break;
                    case "\"SMS_CODE_INVALID\"":
                        ToastUtil.success("验证码不正确");
                        break;
                    case "\"OK\"":
                        loginWithPassword(phone, md5Hex(password), null);
                        break;
                    default:
                        ToastUtil.success("重置失败，请稍后重试");
                }
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        isChangePwsMode = getIntent().getBooleanExtra("LOGININ_2_CHANGEPWS", false);
    }

    @Override
    protected boolean canFinishOnResume() {
        return !isChangePwsMode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pws;
    }

}
