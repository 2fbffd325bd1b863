/*
 * Reuses LoginActivity's phone entry for a user already signed in through WeChat who still needs a
 * phone. It wires only a skip button and uses BIND_PHONE verification. doLogin goes straight to
 * checkRegisteredThenCaptcha, and a confirmed code opens LoginAfterWXBindPhoneActivity. Both back
 * paths log out and reopen LoginActivity, and onResume closes the screen once a phone is bound.
 */
package com.velbemex.client.login.ui;

import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.base.NewBaseActivity;
import com.velbemex.client.widget.TitleBar;

public class LoginAfterWXSetUpPhoneActivity extends LoginActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_afterwx_setup_phone;
    }

    @BindView(R.id.jump)
    @Nullable
    TextView mJump;


    @Override
    protected String getVerifyType() {
        return "BIND_PHONE";
    }


    @Override
    protected boolean canFinishOnResume(){return false;}


    /**
     * Replaces the parent's listeners entirely, so input animation, WeChat login and the agreement
     * toggle are not wired here.
     */
    @Override
    protected void initListener() {
        checkPhanoniseteredRegistered();
    }

    /**
     * Logging out first means the reopened LoginActivity starts signed out.
     */
    @Override
    public void onBackPressed() {
        UserSession.logout();
        super.onBackPressed();
        NewBaseActivity.launchActivity(this, LoginActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(UserSession.isPhoneBound()) {
            finish();
        }
    }




    @Override
    //左上角按钮
    protected void setupTitleBar() {
        TitleBar titleBar = this.mTitleBar;
        if(titleBar != null) {
            titleBar.setBackClickListener(() -> {
                //先退出
                UserSession.logout();
                finish();
                NewBaseActivity.launchActivity(this, LoginActivity.class);
            });
        }
    }

    //跳转到手机绑定
    @Override
    void onVerificationSuccess() {
        ILoginActivity.launchWithPhone(this, LoginAfterWXBindPhoneActivity.class, password);
    }

    /**
     * With registered true this opens LoginCaptchFromAfterWXSetUpPhone instead of the parent's
     * register captcha screen.
     */
    @Override
    protected void goToCaptchaRegister() {
        if (!registered) {
            requestVerificationCode(this.password, "");
        } else {
            ILoginActivity.launchWithPhone(this.activity, LoginCaptchFromAfterWXSetUpPhone.class, password);
        }
    }

    @Override
    protected void doLogin() {
        checkRegisteredThenCaptcha();
    }

    /**
     * Skip just finishes this screen and does not log out, unlike both back paths.
     */
    private void checkPhanoniseteredRegistered() {
        ViewClickUtil.setOnDebouncedClickListener(mJump, (ViewClickUtil.ClickAction) this::finish);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }
}
