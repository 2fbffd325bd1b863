/*
 * Base screen for the phone login flow: onCreate registers the WeChat platform with ShareSDK,
 * reads the phone, code and action extras, and wires the title-bar back button, the debounced
 * commit button (which calls the subclass's onCommit) and the password toggle. loginWithPassword
 * shows the loading popup, calls the login API off the main thread, stores the session and cookie,
 * loads the user profile, then reports RESULT_OK and finishes. Screens open each other with
 * startActivityForResult and request code 11111, so an OK result travels back through every open
 * login screen and closes each in turn. A screen also closes on resume once a user is logged in,
 * and whenever a LoginFinishEvent arrives.
 */
package com.velbemex.client.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.account.view.PasswordVisibilityToggle;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.LoginAPI;
import com.velbemex.client.base.NewBaseActivity;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.request.UserRequests;
import com.velbemex.client.event.LoginFinishEvent;
import com.velbemex.client.event.CourseRefreshEvent2;
import com.velbemex.client.login.pop.LoadingPopWindow;
import com.velbemex.client.ui.activity.MainActivity;
import com.velbemex.client.widget.TitleBar;

import de.greenrobot.event.EventBus;

import app.draft2.DeviceId;
import app.draft2.CrashReporter;
import app.certificate.ActionHandler;
import app.certificate.ActionHandler.ActionData;

import java.io.Serializable;
import java.util.HashMap;

import rx.Observer;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.buffer.android.buffertextinputlayout.BufferTextInputLayout;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * Subclasses supply onCommit and a layout containing any of the bound views; each view field is
 * nullable because a given screen may not have that view.
 */
public abstract class ILoginActivity extends NewBaseActivity {


    @BindView(R.id.tv_commit)
    @Nullable
    TextView mCommit;
    @BindView(R.id.et_input)
    @Nullable
    TextInputEditText mETInput;
    @BindView(R.id.control_pws)
    @Nullable
    ImageView mControlPws;

    @BindView(R.id.input_layout)
    @Nullable
    BufferTextInputLayout mInputLayout;



    @BindView(R.id.titlebar)
    @Nullable
    TitleBar mTitleBar;

    @BindView(R.id.parent)
    @Nullable
    View mParent;


    /**
     * Created on the first toggle tap, then reused for every later tap.
     */
    protected PasswordVisibilityToggle passwordToggleHelper;
    protected String phone;
    protected String captchaCode;
    protected String verificationCode;
    protected String password;
    /**
     * Becomes true in showLoadingPop even when no popup is actually shown, and is cleared by every
     * call to dismissLoadingPop.
     */
    protected boolean loading;
    /**
     * Stays null unless the screen was started with an "actiondata" extra; it is handed to
     * ActionDispatcher after a successful login.
     */
    protected ActionData actionData = null;

    @Override
    public void finish() {
        // Dismissing first keeps the loading popup from staying attached to an activity that is
        // closing.
        dismissLoadingPop();
        super.finish();
    }

    /**
     * Besides the check, this hides the keyboard and stores the trimmed input in password; because
     * the text is trimmed, an input of "   " becomes "" and counts as empty.
     */
    protected boolean checkPasswordEmpty(){
        KeyboardUtils.hideSoftInput(this);
        password = getInputText();
        if(TextUtils.isEmpty(password)){
            return true;
        }
        return false;
    }


    protected abstract void onCommit();

    /**
     * finishIfLoggedIn consults this; a subclass returns false to stay open while a user is logged
     * in.
     */
    protected boolean canFinishOnResume() {
        return true;
    }


    protected void togglePasswordVisibility() {
        if (passwordToggleHelper == null) {
            passwordToggleHelper = new PasswordVisibilityToggle();
        }
        passwordToggleHelper.togglePasswordVisibility(mControlPws, mETInput);
    }


    /**
     * Gives the 32-character lowercase hex MD5 of the string, for example "abc" gives
     * 900150983cd24fb0d6963f7d28e17f72.
     */
    protected String md5Hex(String str) {
        return new String(Hex.encodeHex(DigestUtils.md5(str)));
    }


    protected void readIntentExtras() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        captchaCode = intent.getStringExtra("captchaCode");
        verificationCode = intent.getStringExtra("verificationCode");
        // The password extra is read but not kept; the field is filled from the input instead.
        intent.getStringExtra("password");
        // getSerializableExtra returns null when the extra is absent, so actionData stays null in
        // that case.
        actionData = (ActionData) intent.getSerializableExtra("actiondata");
    }


    @Override
    public boolean dismissLoadingPop() {
        // The flag is cleared before the check so it resets even when no popup is showing; the
        // method returns true only when a visible popup was dismissed.
        loading = false;
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismissWithAnimation();
            return true;
        }
        return false;
    }


    protected String getInputText() {
        // Every screen reads its single input field through here, so the value is always the
        // trimmed text of mETInput.
        return ViewUtils.getTextTrimmed(mETInput);
    }

    protected void finishIfLoggedIn() {
        if (canFinishOnResume() && UserSession.isLoggedIn()) {
            finish();
        }
    }

    protected void onLoginSuccess() {
        CrashReporter.INSTANCE.setActivity(this.activity);
        // The refresh event is posted and the OK result set before finish, so the screen that
        // opened this one receives RESULT_OK in onActivityResult.
        EventBus.getDefault().post(new CourseRefreshEvent2());
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected int getEnterAnim() {
        return R.anim.in_from_right2;
    }

    @Override
    protected int getExitAnim() {
        return 0;
    }

    @Override
    protected int getFinishEnterAnim() {
        return 0;
    }

    @Override
    protected int getFinishExitAnim() {
        return R.anim.out_from_right2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("iloginAct onActivityResult");
        // 11111 is the request code used when the login screens start each other
        if (requestCode == 11111 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register the WeChat platform with ShareSDK
        HashMap<String, Object> platformParams = new HashMap<>();
        platformParams.put("AppId", "YOUR_WECHAT_APP_ID");
        // The AppSecret entry is derived per device by AppUtils.buildDeviceKey instead of being a
        // fixed value.
        platformParams.put("AppSecret", AppUtils.buildDeviceKey(getApplicationContext()));
        platformParams.put("BypassApproval", "false");
        platformParams.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, platformParams);

        // Extras are read before the views are wired, so overridden setup methods can already use
        // phone and the other fields.
        readIntentExtras();
        initCommonViews();
    }

    /**
     * The views every login screen shares: the title bar's back button, the commit button and the
     * password toggle.
     */
    protected void initCommonViews() {
        setupTitleBar();
        setupCommitButton();
        setupPasswordToggle();
    }

    public void onEvent(LoginFinishEvent event){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen left in the back stack closes as soon as it becomes visible again after a login
        // finished elsewhere.
        finishIfLoggedIn();
    }

    protected void setupCommitButton() {
        // Debouncing keeps rapid taps from running onCommit, and so the login request, more than
        // once.
        ViewClickUtil.setOnDebouncedClickListener(mCommit, this::onCommit);
    }

    protected void setupPasswordToggle() {
        ViewClickUtil.setOnDebouncedClickListener(mControlPws, this::togglePasswordVisibility);
    }

    protected void setupTitleBar() {
        if (mTitleBar != null) {
            // The null check lets screens without a title bar reuse this setup.
            mTitleBar.setBackClickListener(this::finish);
        }
    }

    @Override
    public void showLoadingPop() {

        if (popWindow == null) {
            popWindow = new LoadingPopWindow(this);
        }
        if (!popWindow.isShowing()&&!isFinishing()) {
            // Posting with zero delay defers the show to a later pass of the main looper, after
            // the current callback has returned.
            mTitleBar.postDelayed(() -> popWindow.showAtLocation((View) mTitleBar.getParent(), Gravity.CENTER, 0, 0), 0);
        }
        loading = true;
        return;
    }

    /**
     * Returns false without starting anything when phone is null or empty; request code 11111 is
     * what onActivityResult uses to close the chain.
     */
    public static boolean launchWithPhone(Activity context, Class clazz, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra("phone", phone);
        context.startActivityForResult(intent, 11111);
        return true;
    }

    public static boolean launchWithPhoneAndData(Activity context, Class clazz, String phone, Serializable actionData) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra("phone", phone);
        intent.putExtra("actiondata", actionData);
        context.startActivityForResult(intent, 11111);
        return true;
    }


    /**
     * Only a null context stops the launch; the other values may be null, and the started screen
     * ignores the password extra in readIntentExtras.
     */
    public static boolean launchWithCredentials(Activity context, Class clazz, String phone,
                                                String captchaCode, String verificationCode, String password) {
        if (context != null) {
            Intent intent = new Intent(context, clazz);
            intent.putExtra("phone", phone);
            intent.putExtra("captchaCode", captchaCode);
            intent.putExtra("verificationCode", verificationCode);
            intent.putExtra("password", password);
            context.startActivityForResult(intent, 11111);
            return true;
        }
        return false;
    }

    /**
     * Opens MainActivity only when this login screen is the root of its task, so closing it does
     * not leave the task without a screen.
     */
    protected void navigateToMainIfRoot(Activity context) {
        if (context != null && context.isTaskRoot()) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("isToZyk", false);
            context.startActivity(intent);
        }
    }

    /**
     * Runs the request on the io scheduler and handles the response on the main thread; callback
     * may be null and runs only after the profile has loaded.
     */
    protected void loginWithPassword(final String userName, final String password, final LoginCallback callback) {

        showLoadingPop();

        addSubscription(ApiClient.getRetrofit().create(LoginAPI.class)
                .loginNormalWithUserVo(userName, password, DeviceId.Companion.getDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<UserVo>>() {
                    @Override
                    public void onNext(Response<UserVo> response) {


                        if (response.isSuccessful()) {
                            UserVo userVo = response.body();
                            if (userVo != null) {
                                // The session and cookies are stored before the profile request,
                                // so the login is kept even if that second request fails.
                                String cookie = extractSessionCookie(response);
                                UserSession.createLoginSession(userName, password, cookie);
                                AppUtils.syncCookies(ILoginActivity.this, AppUtils.getApiBaseUrl(), cookie);

                                UserRequests.loadMyUserInfo(new ErrorHandlingSubscriber<UserVo>() {
                                    @Override
                                    public void onSuccess(UserVo userVo) {
                                        // The order is: store the user, send device info, close
                                        // the popup, finish with RESULT_OK, dispatch the action
                                        // data, then notify the caller.
                                        onUserLogin(userVo);
                                        AppUtils.sendDeviceInfo(pushAgent.getRegistrationId(), true);
                                        dismissLoadingPop();
                                        onLoginSuccess();
                                        ActionHandler.ActionDispatcher.dispatch(activity,actionData);
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }
                                });

                            } else {
                                // A successful HTTP response with an empty body is reported to the
                                // user as wrong credentials.
                                dismissLoadingPop();
                                ToastUtil.success("用户名或密码错误");
                            }
                        } else {
                            // A response with a non-success HTTP status only closes the popup and
                            // shows a retry message.
                            dismissLoadingPop();
                            ToastUtil.success("登录出错，请重试");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // For a normal response this runs right after onNext, so the popup closes
                        // here while the profile request started in onNext may still be pending.
                        dismissLoadingPop();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures end up here and are sent to CrashReporter
                        // after the popup is dismissed.
                        ToastUtil.success("登录出错，请重试");
                        dismissLoadingPop();
                        CrashReporter.INSTANCE.recordException(e);
                    }
                }));
    }


    interface LoginCallback {
        void onSuccess();
    }
}
