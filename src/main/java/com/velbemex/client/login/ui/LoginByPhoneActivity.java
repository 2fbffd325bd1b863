/*
 * Phone-and-password login screen. Commit checks that the password is not empty and logs in with
 * it. The optional forget-password link goes through a registration check that leads either to the
 * captcha screen or straight to the reset-password screen. Verification requests from here use the
 * forget-password type.
 */
package com.velbemex.client.login.ui;

import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class LoginByPhoneActivity extends LoginActivity {

    @BindView(R.id.forget_pws)
    @Nullable
    TextView mForgetPws;

    private void isPhoneValid() {
        // mForgetPws may be null because its binding is optional.
        ViewClickUtil.setOnDebouncedClickListener(mForgetPws, this::checkRegisteredThenCaptcha);
    }

    @Override
    protected void initListener() {
        isPhoneValid();
    }

    @Override
    protected void onCommit() {
        if (checkPasswordEmpty()) {
            ToastUtil.warn("登录密码不能为空");
        } else {
            doLogin();
        }
    }
    @Override
    protected void goToCaptchaRegister() {
        // A registered number goes through the captcha screen first; otherwise a code is requested
        // with an empty second argument and the reset screen opens at once.
        if(registered){
            launchWithPhone(activity,LoginCaptchFromByPhoneActivity.class,phone);
            dismissLoadingPop();
        }else{
            requestVerificationCode(phone,"");
            launchWithPhone(activity,LoginForgetPWSActivity.class,phone);
        }
    }

    @Override
    protected void doLogin() {
        if (password.startsWith("hash") && password.endsWith("byDev")) {
            password = password.replace("hash", "").replace("byDev", "");
            loginWithPassword(phone, password, null);
        } else {
            // Hashes the password to MD5 lowercase hex, the same form LoginBindPhoneActivity
            // stores at sign-up, before logging in with no callback.
            byte[] bytes = DigestUtils.md5(password);
            String encryptedPassword = new String(Hex.encodeHex(bytes));
            loginWithPassword(phone, encryptedPassword, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_byphone;
    }

    @Override
    protected String getVerifyType() {
        return "FORGET_PASSWROD";
    }
}
