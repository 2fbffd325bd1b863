/*
 * Shows the account's bound phone, or a bind-phone row when no phone was passed in, and sends the
 * user to a password screen. Tapping the password row first calls checkCaptchaEnabled and stores
 * its answer in hasPassword, and then openPasswordScreen picks a screen from it. Binding a phone
 * starts SignUpActivity with request code 1. On RESULT_OK, the layout switches to showing the
 * phone and password rows.
 */
package com.velbemex.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.account.StatusMessages;
import com.velbemex.client.account.request.SignUpRequests;
import com.velbemex.client.login.ui.ILoginActivity;
import com.velbemex.client.login.ui.LoginCaptchActivity;
import com.velbemex.client.login.ui.LoginForgetPWSActivity;
import com.velbemex.client.ui.component.CommonTableCell;

/**
 * 已废弃
 */
@Deprecated
public class UserAccountActivity extends BaseActivity {
    /**
     * Stays false until checkPasswordSet answers. It decides which screen openPasswordScreen opens.
     */
    protected boolean hasPassword = false;

    @BindView(R.id.simple_action_bar_title)
    TextView title;

    @BindView(R.id.activity_user_account_phone_layout)
    RelativeLayout phoneLayout;
    @BindView(R.id.activity_user_account_phone_number)
    TextView phoneNumber;
    @BindView(R.id.activity_user_account_password_label)
    TextView passLabel;
    @BindView(R.id.activity_user_account_password)
    CommonTableCell passwordRow;
    @BindView(R.id.activity_user_account_bind_phone)
    CommonTableCell bindPhoneRow;
    private String phone;

    /**
     * Sends an SMS code request with the purpose key FORGET_PASSWROD and passes the response
     * string to checkStatusCode. openPasswordScreen calls this with the phone as captchaCode and
     * an empty password.
     */
    protected void requestForgetPassword(String captchaCode, String password) {
        SignUpRequests.sendSmsCodeWithCaptcha(captchaCode, "FORGET_PASSWROD", password, new ErrorHandlingSubscriber<String>() {
            @Override
            public void onSuccess(String captcha) {
                StatusMessages.Companion.checkStatusCode(captcha);
            }
        });
    }

    protected void openPasswordScreen() {
        // When hasPassword is false, the SMS request is sent and the forget-password screen opens
        // right away without waiting for the reply. Otherwise the captcha login screen opens with
        // the phone.
        if (!hasPassword) {
            requestForgetPassword(phone, "");
            LoginForgetPWSActivity.launch(this, LoginForgetPWSActivity.class, phone, true);
        } else {
            ILoginActivity.launchWithPhone(this.activity, LoginCaptchActivity.class, phone);
        }
    }

    @OnClick
    public void back() {
        finish();
    }

    /**
     * Asks whether a password is set, then routes through openPasswordScreen with the answer.
     */
    protected void checkPasswordSet() {
        addSubscription(SignUpRequests.checkCaptchaEnabled(new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean bo) {
                // Stored before openPasswordScreen runs, because that method reads it.
                hasPassword = bo;
                openPasswordScreen();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK changes the layout, and the new number comes from the
        // "phone" extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            bindPhoneRow.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            passLabel.setVisibility(View.VISIBLE);
            passwordRow.setVisibility(View.VISIBLE);
            phoneNumber.setText(data.getStringExtra("phone"));
            passwordRow.setText("修改密码");

        }
    }

    @OnClick
    public void onBindPhone() {
        Intent intent = new Intent(this, SignUpActivity.class);
        // Started for a result with request code 1, which onActivityResult checks for.
        intent.putExtra("mode", 4);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        ButterKnife.bind(this);
        phone = getIntent().getStringExtra("phone");
        title.setText("账户信息");
        // With no phone, only the bind row is shown, and the password controls stay hidden until a
        // bind succeeds.
        if (TextUtils.isEmpty(phone)) {
            bindPhoneRow.setVisibility(View.VISIBLE);
            bindPhoneRow.setText("尚未绑定");
            phoneLayout.setVisibility(View.GONE);
            passLabel.setVisibility(View.GONE);
            passwordRow.setVisibility(View.GONE);
        } else {
            phoneNumber.setText(phone);
            passwordRow.setText("修改密码");
        }
    }


    @OnClick
    public void onPassword() {
        checkPasswordSet();
    }

}
