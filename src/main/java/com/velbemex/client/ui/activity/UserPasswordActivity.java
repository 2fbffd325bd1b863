/*
 * Lets the user change their password from three text inputs. onSave runs a chain of checks in a
 * fixed order: all fields filled, new password matches confirm, new differs from old, and length.
 * Each failed check shows a toast and returns early. Once every check passes, both passwords are
 * hashed and sent to the server, and the Boolean reply decides whether the screen closes. The
 * views exist only after ButterKnife.bind in onCreate.
 */
package com.velbemex.client.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.UserAPI;

import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import rx.schedulers.Schedulers;

@Deprecated
public class UserPasswordActivity extends BaseActivity {

    @BindView(R.id.activity_user_password_old)
    EditText oldPasswordInput;

    @BindView(R.id.activity_user_password_new)
    EditText newPasswordInput;

    @BindView(R.id.activity_user_password_confirm)
    EditText confirmPasswordInput;

    @BindView(R.id.simple_action_bar_btn)
    Button saveButton;

    /**
     * The annotation carries no id; the binding class attaches this method to the action bar's
     * back view.
     */
    @OnClick
    public void back(){
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_password);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; saveButton is null before this line.
        ButterKnife.bind(this);
        saveButton.setText("保存");
    }



    @OnClick
    public void onSave() {
        // A null or empty value in any field stops here, so the later checks can call toString on
        // all three inputs.
        if (oldPasswordInput.getText() == null || newPasswordInput.getText() == null || confirmPasswordInput.getText() == null
                || oldPasswordInput.getText().length() <= 0 || newPasswordInput.getText().length() <= 0 || confirmPasswordInput.getText().length() <= 0) {
            ToastUtil.success("请输入新/旧/确认密码。");
            return;
        }
        final String oldPassword = oldPasswordInput.getText().toString();
        final String newPassword = newPasswordInput.getText().toString();
        if (!newPassword.equals(confirmPasswordInput.getText().toString())) {
            ToastUtil.success("新密码2次输入不同");
            return;
        }
        if (oldPassword.equals(newPassword)) {
            ToastUtil.success("新密码和旧密码相同");
            return;
        }
        // Accepts 6 to 40 characters, so a 5-character password fails, 6 passes and 41 fails;
        // since '.' matches no line terminator, a password containing a newline is also rejected.
        if (!Pattern.compile("^.{6,40}$").matcher(newPassword).matches()) {
            ToastUtil.success("密码长度必须大于6位");
            return;
        }
        // A new API proxy is created on each save; the request runs on the io scheduler and its
        // reply is delivered on the main thread.
        UserAPI userAPI = ApiClient.getRetrofit().create(UserAPI.class);
        // Both passwords are sent as hex-encoded MD5 digests
        addSubscription(userAPI.changePassword(new String(Hex.encodeHex(DigestUtils.md5(oldPassword))), new String(Hex.encodeHex(DigestUtils.md5(newPassword)))).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // true closes the screen; false keeps it open so the user can retry, while errors
                // from the request itself go to ErrorHandlingSubscriber.
                if (result) {
                    ToastUtil.success("密码修改成功");
                    UserPasswordActivity.this.finish();
                } else {
                    ToastUtil.success("密码不正确");
                }
            }
        }));

    }
}
