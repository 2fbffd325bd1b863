/*
 * Runs a phone-number login screen and a WeChat sign-in path. Typing in mETInput grows a dark
 * commit bar in eleven steps. onCommit validates the input, gates on the agreement via
 * requireAgreement, then asks the server whether the number is registered and branches to phone
 * login or to captcha registration. The WeChat path stores wechatAuthListener in
 * WXEntryActivity.pendingCallback and sends an auth request. It then fetches user info with the
 * returned token and openid, posts them to the login API, sets up the cookie session and loads the
 * user. agreementChecked is shared by the checkbox, the policy pop-up and both login paths, and
 * status toasts go through wechatHandlerCallback as numeric codes.
 */
package com.velbemex.client.login.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.WechatLoginCallback;
import app.draft2.CrashReporter;
import app.draft2.DeviceId;
import app.longimage.Logger;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppConstants;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.account.request.PhoneRegistrationRequests;
import com.velbemex.client.account.request.SignUpRequests;
import com.velbemex.client.account.text.SimpleTextWatcher;
import com.velbemex.client.account.view.StatusMessages;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.LoginAPI;
import com.velbemex.client.base.NewBaseActivity;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.entity.WXAccessTokenInfo;
import com.velbemex.client.entity.WXUserInfo;
import com.velbemex.client.entity.WechatLoginResultVo;
import com.velbemex.client.event.RefreshEvent;
import com.velbemex.client.request.UserRequests;
import com.velbemex.client.wxapi.WXEntryActivity;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.function.Consumer;

import rx.Observer;

import kt.api.helper.KtWechatApiHelper;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;
import kt.widget.pop.point.LoginPrivatePolicyPop;

import org.parceler.guava.base.Strings;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * 登录页
 */
public class LoginActivity
        extends LoginGetVerificationBaseActivity
{
    /**
     * LoginAfterWXSetUpPhoneActivity overrides this to supply its own layout while keeping the
     * bindings declared below.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login2;
    }
    /**
     * Every bound view here is optional in the generated binding, so a layout without it leaves
     * the field null; most uses null-check first.
     */
    @BindView(R.id.agreement)
    @Nullable
    TextView mAgreement;
    @BindView(R.id.agreement_btn)
    @Nullable
    ImageView mAgreementBtn;
    @BindView(R.id.agreement_btn_container)
    @Nullable
    FrameLayout agreementBtnContainer;
    @BindView(R.id.login_wx)
    @Nullable
    ImageView mLoginWX;
    @BindView(R.id.commit_bg_dark)
    @Nullable
    View mCommitDarkBg;
    @BindView(R.id.or)
    @Nullable
    TextView orTextView;
    /**
     * Captured once from mCommitDarkBg in initView and mutated on every animation frame, so it is
     * the view's own params object that gets resized.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * maxWidth is the screen width minus a margin from ConvertUtils.dp2px. stepWidth splits it into 11 steps,
     * one per digit of an 11-digit phone number. Example: with maxWidth 1000, stepWidth is 90, so
     * 10 digits give 900 and the 11th jumps to the full 1000, absorbing the rounding remainder.
     */
    private final int maxWidth = AppUtils.getScreenSize(activity)[0] - ConvertUtils.dp2px(74);
    private final int stepWidth = maxWidth / 11;
    /**
     * Filled from checkCaptchaEnabled's result in checkRegisteredThenCaptcha and read by
     * goToCaptchaRegister; protected so the WeChat setup subclass reads it too.
     */
    protected boolean registered = false;
    /**
     * False on each new instance; flipped by the checkbox, forced true when the policy pop-up is
     * dismissed, and tested before both login paths.
     */
    private boolean agreementChecked = false;

    /**
     * LoginAfterWXSetUpPhoneActivity overrides this with only its skip button, so none of these
     * three are wired there.
     */
    @Override
    protected void initListener() {
        watchPhoneInput();
        setupWechatLogin();
        setupAgreementToggle();
    }

    /**
     * The flag only flips when mAgreementBtn exists, which keeps the flag and the icon's selected
     * state in step.
     */
    private void setupAgreementToggle() {
        ViewClickUtil.setOnDebouncedClickListener(this.agreementBtnContainer,
                (ViewClickUtil.ClickAction) () -> {
                    if (mAgreementBtn == null) return;
                    agreementChecked = !agreementChecked;
                    this.mAgreementBtn.setSelected(agreementChecked);
                });
    }

    /**
     * With the agreement already accepted WeChat auth starts at once; otherwise the policy pop-up
     * appears and startWechatLogin runs after it is dismissed.
     */
    private void setupWechatLogin() {
        try {
            ViewClickUtil.setOnDebouncedClickListener(this.mLoginWX, (ViewClickUtil.ClickAction) () -> {
                if (agreementChecked == true)
                    startWechatLogin();
                else {
                    requireAgreement(this::startWechatLogin);
                }

            });
        } catch (Exception e) {
            ToastUtil.success("微信登录失败，试试看手机登录绑定微信哦");
        }
    }

    /**
     * Maps msg.what to a toast through StatusMessages; this class posts codes 2, 3, 4 and 5.
     * Returning false reports the message as not fully handled under the Handler.Callback
     * contract.
     */
    public Handler.Callback wechatHandlerCallback = (msg) -> {
        ToastUtil.showToast(StatusMessages.getLoginStatusRes(msg.what));
        return false;
    };

    /**
     * Cancel posts status 3, both error paths post status 4, and success chains into the WeChat
     * user-info request.
     */
    private final WechatLoginCallback wechatAuthListener = new WechatLoginCallback() {
        // Shared failure path for the auth step and the user-info step. It calls dismissLoadingPop and
        // posts status 4.
        final Consumer<Throwable> errorHandler = (error) -> {
            dismissLoadingPop();
            UIHandler.sendEmptyMessage(4, wechatHandlerCallback);
            error.printStackTrace();
        };

        @Override
        public void onCancel() {
            dismissLoadingPop();
            UIHandler.sendEmptyMessage(3, wechatHandlerCallback);
        }

        @Override
        public void onError(String code, Throwable error) {
            errorHandler.accept(error);
        }

        @Override
        public void onSuccess(WXAccessTokenInfo accessTokenInfo) {
            // Both token and openid are needed for the user-info request. If Strings.isNullOrEmpty holds for
            // either one, the flow stops here.
            if (Strings.isNullOrEmpty(accessTokenInfo.getAccess_token()) ||
                    Strings.isNullOrEmpty(accessTokenInfo.getOpenid())) {
                ToastUtil.safeToast("登录失败");
                return;
            }
            // The LinkedHashMap keeps access_token ahead of openid in iteration order.
            HashMap<String, String> map = new LinkedHashMap<>();
            map.put("access_token", accessTokenInfo.getAccess_token());
            map.put("openid", accessTokenInfo.getOpenid());
            KtWechatApiHelper.Companion.getWechatUserInfo(map, new ErrorHandlingSubscriber<WXUserInfo>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    errorHandler.accept(e);
                }

                @Override
                public void onSuccess(WXUserInfo data) {
                    // Status 5 is posted first; onWechatAuthSuccess then runs on the UI thread,
                    // posts status 2 with the nickname and starts the server login.
                    UIHandler.sendEmptyMessage(5, wechatHandlerCallback);
                    runOnUiThread(() -> onWechatAuthSuccess(data.getNickname(), data.getOpenid(), accessTokenInfo.getAccess_token()));
                }
            });
        }
    };

    /**
     * Lengths above 11 only swap the hint and leave the bar where it was; lengths 0 to 11 animate
     * the bar, so deleting characters shrinks it again.
     */
    private void watchPhoneInput() {
        this.mETInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 11) {
                    LoginActivity.this.mInputLayout.setHint("请输入正确的手机号码");
                } else {
                    LoginActivity.this.mInputLayout.setHint("请输入手机号");
                    LoginActivity.this.animateCommitBg(charSequence.length());
                }
            }
        });
    }

    /**
     * In the test environment any length passes; otherwise exactly 11 characters are required, so
     * 10 or 12 fail.
     */
    private boolean isPhoneValid() {
        if (AppConstants.testEnvironment) return true;
        return password.length() == 11;
    }

    /**
     * Saves the inverse of the current testEnvironment flag through saveModeTest, then ends the
     * process with System.exit(0).
     */
    private void exitApp() {
        AppPreferences.saveModeTest((!AppConstants.testEnvironment));
        System.exit(0);
    }

    /**
     * Animates from the bar's current width to the width for index characters. Example: with
     * stepWidth 90, index 4 targets 360, while index 11 targets maxWidth.
     */
    private void animateCommitBg(int index) {
        int currentWidth = this.mCommitDarkBg.getWidth();
        int targetWidth = index == 11 ? this.maxWidth : index * this.stepWidth;
        ObjectAnimator WidthAnim = ObjectAnimator.ofInt(this.mCommitDarkBg, "cjh", new int[]{currentWidth, targetWidth});
        WidthAnim.setDuration(250);
        WidthAnim.setInterpolator(new OvershootInterpolator());
        // Each frame writes the animated value into layoutParams and reapplies them, which is what
        // resizes the view. The overshoot interpolator can dip below zero when shrinking toward 0,
        // hence the clamp.
        WidthAnim.addUpdateListener((animation) -> {
            int width = (int) animation.getAnimatedValue();
            if (width < 0) {
                width = 0;
            }
            // layoutParams is captured in initView, so that method must run before the
            // first text change.
            this.layoutParams.width = width;
            if (this.mCommitDarkBg != null) {
                this.mCommitDarkBg.setLayoutParams(this.layoutParams);
            }
        });
        WidthAnim.start();
    }

    /**
     * Builds the agreement line from plain text and two links; SpanUtils applies each setClickSpan
     * to the text appended just before it, and each link opens its page in KtWebAct.
     */
    @Override
    protected void initView() {
        SpanUtils builder = new SpanUtils().append("我已阅读并同意");//最开始的文字
        builder.append("《用户协议》");//添加一串文字
        builder.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (LoginActivity.this.activity != null) {
                    KtWebEntity web = new KtWebEntity();
                    web.setUrl("http://static.example/user_constract.html?bpShare=false");
                    KtWebAct.LAUNCHER.start(LoginActivity.this.activity, web);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Link text is drawn in #222222 with no underline.
                ds.setColor(Color.parseColor("#222222"));
                ds.setUnderlineText(false);
            }
        });
        builder.append("和");//添加一串文字
        builder.append("《隐私政策》");
        builder.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (LoginActivity.this.activity != null) {
                    KtWebEntity web = new KtWebEntity();
                    web.setUrl("http://static.example/user_privacy.html?bpShare=false");
                    KtWebAct.LAUNCHER.start(LoginActivity.this.activity, web);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#222222"));
                ds.setUnderlineText(false);
            }
        });
        builder.append(">");
        SpannableStringBuilder spannableString = builder.create();
        if (this.mAgreement != null) {
            this.mAgreement.setText(spannableString);
            this.mAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            this.mAgreement.setHighlightColor(0);
        }
        // Captures the live params object that animateCommitBg resizes; if the view is absent the
        // field stays null.
        if (mCommitDarkBg != null) {
            this.layoutParams = (RelativeLayout.LayoutParams) mCommitDarkBg.getLayoutParams();
        }
        // Syncs the icon with agreementChecked, which is still false on a fresh instance.
        if(this.mAgreementBtn != null) {
            this.mAgreementBtn.setSelected(agreementChecked);
        }
    }

    /**
     * Order matters: hide the keyboard, ignore taps while loading, then check for an input of
     * eleven zeros, then for empty, then for length, and only then apply the agreement gate.
     */
    @Override
    protected void onCommit() {
        KeyboardUtils.hideSoftInput(this);
        if (loading) {
            return;
        }

        if ("00000000000".equals(this.getInputText())) {
            exitApp();
            return;
        }
        if (checkPasswordEmpty()) {
            ToastUtil.warn("手机号码不能为空");
            return;
        }
        //如果手机号码不合法，提示
        if (!isPhoneValid()) {
            // 手机号码不合法
            ToastUtil.warn("请输入正确的手机号码");
            return;
        }
        //请求后台
        if(!agreementChecked && this.getClass() == LoginActivity.class) {
            requireAgreement(this::doLogin);
        } else doLogin();
    }

    /**
     * Any returning activity, whatever its result, ends in navigateToMainIfRoot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        navigateToMainIfRoot(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //跳转到手机绑定
    @Override
    void onVerificationSuccess() {
        // Overrides the base verification hook, opening LoginBindPhoneActivity with password.
        ILoginActivity.launchWithPhone(this.activity, LoginBindPhoneActivity.class, password);
    }

    /**
     * When registered is false, requests a verification code for password with an empty second
     * argument. When it is true, opens the captcha register screen and closes the loading pop-up.
     */
    protected void goToCaptchaRegister() {
        if (!registered) {
            requestVerificationCode(password, "");
        } else {
            ILoginActivity.launchWithPhone(this.activity, LoginCaptchForRegisterActivity.class, password);
            dismissLoadingPop();
        }
    }
    /**
     * The WeChat setup subclass overrides this with BIND_PHONE.
     */
    @Override
    protected String getVerifyType() {
        return "REGISTER";
    }
    /**
     * LoginAfterWXSetUpPhoneActivity replaces this with checkRegisteredThenCaptcha, skipping the
     * registration check.
     */
    protected void doLogin() {
        checkPhoneRegistered();
    }

    /**
     * Calls showLoadingPop. Success passes the Boolean to onRegisterCheck; an error calls dismissLoadingPop.
     */
    private void checkPhoneRegistered() {
        this.showLoadingPop();
        addSubscription(PhoneRegistrationRequests.checkPhoneRegistered(this.password, new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoginActivity.this.dismissLoadingPop();
            }

            @Override
            public void onSuccess(Boolean data) {
                onRegisterCheck(data);
            }
        }));
    }

    /**
     * Stores SignUpRequests.checkCaptchaEnabled's Boolean in registered, which then picks the
     * branch in goToCaptchaRegister. An error closes the loading pop-up shown here.
     */
    protected void checkRegisteredThenCaptcha() {
        this.showLoadingPop();
        addSubscription(SignUpRequests.checkCaptchaEnabled(new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                registered = data;
                goToCaptchaRegister();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoginActivity.this.dismissLoadingPop();
            }
        }));
    }

    /**
     * Passes password and actionData on to LoginByPhoneActivity.
     */
    protected void goToLoginByPhone() {
        //手机号码转到登录手机号输入界面
        ILoginActivity.launchWithPhoneAndData(this.activity, LoginByPhoneActivity.class, password, actionData);
    }

    /**
     * Shows the policy pop-up only while the agreement is unchecked and the icon exists.
     * Dismissing it checks the agreement and then runs onDismiss, so the deferred login continues.
     * If mAgreementBtn is null, nothing is shown and onDismiss does not run.
     */
    private void requireAgreement(Runnable onDismiss) {
        if(agreementChecked != true && mAgreementBtn != null ) {
            LoginPrivatePolicyPop menuPop = new LoginPrivatePolicyPop(activity);
            menuPop.setCancelListener(() -> {
                agreementChecked = true;
                mAgreementBtn.setSelected(true);
                onDismiss.run();
                // The listener's functional type expects a return value, so the lambda returns
                // null.
                return null;
            });
            menuPop.showAtLocation(this.getHeaderView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * A registered number closes the loading pop-up and goes to phone login. Otherwise the captcha
     * check runs and shows the pop-up again. A null Boolean would throw on unboxing.
     */
    protected void onRegisterCheck(Boolean registered) {
        if (registered) {
            dismissLoadingPop();
            goToLoginByPhone();
        } else {
            checkRegisteredThenCaptcha();
        }
    }
    /**
     * 调用微信登录
     */
    private void startWechatLogin() {
        // pendingCallback is set before the request goes out so it is in place when
        // WXEntryActivity handles WeChat's reply.
        WXEntryActivity.pendingCallback = wechatAuthListener;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(BPlusApplication.instance, "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        // 发送授权请求
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo lets the returned token read the profile that onSuccess requests.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_demo_auth";
        wxapi.sendReq(req);
    }
    /**
     * Sends openid, token and device id, subscribing on the io scheduler. Every outcome calls
     * dismissLoadingPop.
     */
    private void loginByWechat2(String openId, String accessToken) {
        // Work runs on the io scheduler and results are observed on the main thread, so the toasts
        // and session writes in onNext happen on the UI thread.
        this.addSubscription(ApiClient.getRetrofit()
                .create(LoginAPI.class)
                .loginByWechat(openId, accessToken, DeviceId.Companion.getDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<WechatLoginResultVo>>() {
                    @Override
                    public void onCompleted() {
                        LoginActivity.this.dismissLoadingPop();
                    }

                    @Override
                    public void onError(Throwable error) {
                        LoginActivity.this.dismissLoadingPop();
                        ToastUtil.success("登录失败，请重试");
                        CrashReporter.INSTANCE.report(error);
                    }

                    @Override
                    public void onNext(Response<WechatLoginResultVo> response) {
                        // A non-2xx response shows a generic failure. A 2xx body with isSuccess
                        // false shows errcode and errmsg only when errmsg is non-empty, and
                        // otherwise shows nothing.
                        LoginActivity.this.dismissLoadingPop();
                        if (response.isSuccessful()) {
                            WechatLoginResultVo data = response.body();
                            if (data.isSuccess()) {
                                // The extracted cookie starts a UserSession and is synced for
                                // AppUtils.getHost().
                                String cookie = extractSessionCookie(response);
                                // 会话 cookie 不写入日志
                                Logger.log(response.headers().toString()
                                        .replaceAll("(?im)^set-cookie:.*$", "Set-Cookie: <hidden>"));
                                UserSession.createLoginSession(null, null, cookie);
                                AppUtils.syncCookies(LoginActivity.this, AppUtils.getHost(), cookie);

                                // 保存用户会话
                                UserRequests.loadMyUserInfo(new ErrorHandlingSubscriber<UserVo>() {
                                    @Override
                                    public void onSuccess(UserVo user) {
                                        // Login completes only after the profile loads. A user
                                        // with an empty loginId who has not declined binding gets
                                        // bind-phone state false and is sent to
                                        // LoginAfterWXSetUpPhoneActivity.
                                        UserSession.saveUserSession(user);
                                        UserSession.saveUserInfo(user);
                                        setPushAlias(user.getId().toString());
                                        AppUtils.sendDeviceInfo(pushAgent.getRegistrationId(), true);
                                        if (TextUtils.isEmpty(user.getLoginId()) && !user.isDenyBindPhone()) {
                                            ToastUtil.success("微信登录成功，请绑定手机");
                                            UserSession.setBindPhone(false);
                                            NewBaseActivity.launchActivity(activity, LoginAfterWXSetUpPhoneActivity.class);
                                        } else {
                                            ToastUtil.success("微信登录成功");
                                            UserSession.setBindPhone(true);
                                        }
                                        // Both branches post RefreshEvent and call onLoginSuccess.
                                        EventBus.getDefault().post(new RefreshEvent(user.getId()));
                                        onLoginSuccess();
                                    }
                                });

                            } else if (AppUtils.isNotEmptyString(data.getErrmsg())) {
                                ToastUtil.success( "出错啦：（" + data.getErrcode() + ")" + data.getErrmsg());
                            }
                        } else {
                            ToastUtil.success( "登录失败，请稍后重试");
                        }

                    }
                }));
    }

    /**
     * Requires openId and accessToken to be non-null and non-empty. Then status 2 is posted with
     * the nickname as obj and the server login starts; otherwise the loading pop-up closes with an
     * error toast.
     */
    private void onWechatAuthSuccess(String nickname, String openId, String accessToken) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = nickname;
        if (openId != null && openId.length() != 0 && accessToken != null && accessToken.length() != 0) {
            UIHandler.sendMessage(msg, wechatHandlerCallback);
            this.loginByWechat2(openId, accessToken);
        } else {
            dismissLoadingPop();
            ToastUtil.success("微信服务器数据错误，请重试");
        }
    }

}
