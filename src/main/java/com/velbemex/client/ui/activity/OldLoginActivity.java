/*
 * Runs a login screen that offers password login and Wechat login, with links to sign-up, password
 * reset and a user contract screen. Password login hashes the password to MD5 hex and calls the
 * login API. Wechat login first gets an openId and access token through ShareSDK, either from a
 * cached authorization or via platformListener, then passes them through onPlatformAuthorized to
 * loginByWechat2. Each successful path saves the session and token and ends in finishLogin, which
 * posts a sticky LoginSuccessEvent and returns RESULT_OK. Network calls run on the io scheduler
 * and deliver on the main thread, so their callbacks may touch views.
 */
package com.velbemex.client.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.avoscloud.leanchatlib.utils.KeyboardUtils;
import com.crashlytics.android.Crashlytics;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.LoginAPI;
import com.velbemex.client.events.LoginCloseEvent;
import com.velbemex.client.event.LikeChangedEvent;
import com.velbemex.client.event.LoginSuccessEvent;
import com.velbemex.client.events.SessionEndEvent;
import com.velbemex.client.event.SessionStartEvent;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.entity.WechatLoginResultVo;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import kt.utils.ClientInfo;
import kt.beldario.activity.KtUserContractActivity;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.schedulers.Schedulers;

public class OldLoginActivity extends BaseActivity {

    @BindView(R.id.activity_login_text_user)
    TextView textUser;

    @BindView(R.id.activity_login_text_password)
    TextView textPass;

    @BindView(R.id.activity_login_button_wechat)
    Button loginByWechatBtn;


    @BindView(R.id.loginLayout)
    RelativeLayout loginLayout;

    @BindView(R.id.activity_login_button_login)
    View mLogin;

    /**
     * Decoded in onCreate, scaled to the screen size, and recycled in onDestroy.
     */
    private Bitmap backgroundBitmap;

    /**
     * These are static, so the flags outlive any single activity instance. onDestroy posts the
     * matching sticky event once and then resets the flag.
     */
    private static boolean pendingSessionEnd;
    private static boolean pendingSessionStart;

    @OnClick(R.id.activity_login_close_btn)
    void close() {
        MobclickAgent.onEvent(getApplicationContext(), "loginClose");
        // The sticky post lets a subscriber that registers after this activity has finished still
        // receive the close notice.
        EventBus.getDefault().postSticky(new LoginCloseEvent());
        finish();
    }

    @OnClick(R.id.activity_login_button_login)
    void clickLogin() {
        final String loginId = textUser.getText().toString();
        String pass = textPass.getText().toString();
        // MD5 of the password's UTF-8 bytes, written as 32 lowercase hex characters (16 bytes, two
        // characters each). This hash, not the typed text, is sent to the server and stored in the
        // session.
        final String hashPass = new String(Hex.encodeHex(DigestUtils.md5(pass)));
        // The request runs on the io scheduler and results arrive on the main thread, where toasts
        // and finish are allowed. The subscription is handed to addSubscription.
        addSubscription(ApiClient.getRetrofit().create(LoginAPI.class).loginNormalWithUserVo(loginId, hashPass, ClientInfo.Companion.getCurrent())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<UserVo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), "登录出错，请重试", Toast.LENGTH_SHORT).show();
                        // Transport and conversion failures end up here. They are reported to
                        // Crashlytics and the user is asked to retry.
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response<UserVo> userVoResponse) {
                        this.onLoginResponse(userVoResponse);
                    }

                    private void onLoginResponse(Response<UserVo> data) {
                        // There are three outcomes: a 2xx response with a body logs in, a 2xx
                        // response with no body is treated as wrong credentials, and any non-2xx
                        // status shows the generic retry message.
                        if (data.isSuccessful()) {
                            UserVo userVo = data.body();
                            if (userVo != null) {
                                // Session creation, token save and user save all happen before
                                // finishLogin, because finishLogin closes the activity.
                                String token = extractToken(data);
                                UserSession.createLoginSession(loginId, hashPass, token);
                                AppUtils.saveToken(OldLoginActivity.this, AppUtils.getTokenKey(), token);
                                saveUser(userVo);
                                finishLogin();
                            } else Toast.makeText(getApplicationContext(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "登录出错，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Codes come from authorizeWechat (1), onPlatformAuthorized (2) and platformListener (3, 4,
     * 5). Any other code passes through the switch without a toast.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: { // 验证有效
                    Toast.makeText(getApplicationContext(), R.string.userid_found,
                            Toast.LENGTH_SHORT).show();
                } break;
                case 2: { // 登录中
                    String text = getString(R.string.logining, "微信");
                    Toast.makeText(getApplicationContext(), text,
                            Toast.LENGTH_SHORT).show();
                } break;
                case 3: { // 取消授权
                    Toast.makeText(getApplicationContext(), R.string.auth_cancel,
                            Toast.LENGTH_SHORT).show();
                } break;
                case 4: { // 授权出错
                    Toast.makeText(getApplicationContext(), R.string.auth_error,
                            Toast.LENGTH_SHORT).show();
                } break;
                case 5: { // 授权成功
                    Toast.makeText(getApplicationContext(), R.string.auth_complete,
                            Toast.LENGTH_SHORT).show();
                } break;
            }
            // Returning false reports that the callback did not fully handle the message, per the
            // Handler.Callback contract.
            return false;
        }
    };

    // 执行授权,获取用户信息
    private PlatformActionListener platformListener = new PlatformActionListener() {
        public void onError(Platform plat, int action, Throwable t) {
            // Only the user-info action started by showUser is reported to the user. Errors for
            // other actions are only printed.
            if (action == Platform.ACTION_USER_INFOR) {
                UIHandler.sendEmptyMessage(4, messageCallback);
            }
            t.printStackTrace();
        }

        public void onComplete(final Platform plat, int action, HashMap<String, Object> res) {
            if (action == Platform.ACTION_USER_INFOR) {
                UIHandler.sendEmptyMessage(5, messageCallback);
                // onPlatformAuthorized shows toasts, changes the button and starts a request, so
                // it is posted to the UI thread instead of running on the SDK callback thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPlatformAuthorized(plat.getName(), plat.getDb().getUserId(), plat.getDb().getToken());
                    }
                });
            }
        }

        public void onCancel(Platform platform, int action) {
            if (action == Platform.ACTION_USER_INFOR) {
                UIHandler.sendEmptyMessage(3, messageCallback);
            }
        }
    };

    @OnClick(R.id.activity_login_button_wechat)
    void clickWechatLogin() {
        // The button stays disabled until the Wechat attempt ends. It is re-enabled on each
        // failure path that touches it, after a successful server login, and in onResume.
        loginByWechatBtn.setClickable(false);
        authorizeWechat(new Wechat(getApplicationContext()));
    }

    @OnClick(R.id.activity_login_forget_pw)
    void forgetPW() {
        Intent intent = new Intent(this, SignUpActivity.class);
        // Mode 2 with request code 200 selects the password-reset flow. On return,
        // onActivityResult uses that code to prefill the login id.
        intent.putExtra("mode", 2);
        startActivityForResult(intent, 200);
    }

    @OnClick(R.id.activity_login_sign_up)
    void signUp() {
        Intent intent = new Intent(this, SignUpActivity.class);
        // Mode 1 with request code 100 selects registration. On RESULT_OK, onActivityResult logs
        // in with the credentials the sign-up screen returns.
        intent.putExtra("mode", 1);
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.login_user_contract)
    void loadUserContract() {
        KtUserContractActivity.Companion.start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // ShareSDK is initialised and the Wechat platform configured here, before authorizeWechat
        // builds a Wechat platform.
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        HashMap<String, Object> wechatLogin = new HashMap();
        wechatLogin.put("AppId", "YOUR_WECHAT_APP_ID");
        wechatLogin.put("AppSecret", AppUtils.getWechatAppSecret(getApplicationContext()));
        wechatLogin.put("BypassApproval", "false");
        wechatLogin.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, wechatLogin);
        // Decoding at the screen's width and height limits memory use. The bitmap is recycled in
        // onDestroy.
        backgroundBitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.login_background, AppUtils.getScreenSize(this)[0], AppUtils.getScreenSize(this)[1]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is forwarded first so the Umeng share SDK sees every result. The request codes
        // handled below are 100 for sign-up, 200 for password reset and 300 for phone binding
        // after Wechat login, and each acts only on RESULT_OK.
        UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
        // signup result;
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
            final String loginId = data.getStringExtra("loginId");
            // The password extra goes to the login API as received, without the MD5 step
            // clickLogin applies, and it is stored in the session the same way.
            final String pass = data.getStringExtra("password");
            addSubscription(ApiClient.getRetrofit().create(LoginAPI.class).loginNormalWithUserVo(loginId, pass, ClientInfo.Companion.getCurrent())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<UserVo>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getApplicationContext(), "登录出错，请重试", Toast.LENGTH_SHORT).show();
                            Crashlytics.logException(e);
                        }

                        @Override
                        public void onNext(Response<UserVo> userVoResponse) {
                            this.onLoginResponse(userVoResponse);
                        }

                        private void onLoginResponse(Response<UserVo> data) {
                            if (data.isSuccessful()) {
                                UserVo userVo = data.body();
                                if (userVo != null) {
                                    String token = extractToken(data);
                                    UserSession.createLoginSession(loginId, pass, token);
                                    AppUtils.saveToken(OldLoginActivity.this, AppUtils.getTokenKey(), token);
                                    saveUser(userVo);
                                    finishLogin();
                                } else
                                    Toast.makeText(getApplicationContext(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "登录出错，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }));
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            // Request 200 only prefills the login id; the user still types the new password.
            textUser.setText(data.getStringExtra("loginId"));
            Toast.makeText(getApplicationContext(), "重置密码成功，请登录", Toast.LENGTH_SHORT).show();
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            // 微信登录，填写手机号
            finishLogin();
        }
    }

    /**
     * Exchanges a Wechat openId and access token for an app session. A successful response whose
     * user has a login id, or who declined phone binding, finishes login. Otherwise SignUpActivity
     * opens in mode 3, and the RESULT_OK of request 300 finishes login later.
     */
    private void loginByWechat2(final String openId, final String accessToken) {
        addSubscription(ApiClient.getRetrofit().create(LoginAPI.class).loginByWechat(openId, accessToken, ClientInfo.Companion.getCurrent())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<WechatLoginResultVo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        loginByWechatBtn.setClickable(true);
                        Crashlytics.logException(e);
                    }

                    @Override
                    public void onNext(Response<WechatLoginResultVo> wechatLoginResultVoResponse) {
                        this.onWechatLoginResponse(wechatLoginResultVoResponse);
                    }

                    public void onWechatLoginResponse(Response<WechatLoginResultVo> data) {
                        if (data.isSuccessful()) {
                            WechatLoginResultVo wechatLoginResultVo = data.body();
                            if (wechatLoginResultVo.isSuccess()) {
                                String token = extractToken(data);
                                // Wechat users have no login id or password here, so the session
                                // is created with nulls and only the token.
                                UserSession.createLoginSession(null, null, token);
                                AppUtils.saveToken(OldLoginActivity.this, AppUtils.getTokenKey(), token);
                                loginByWechatBtn.setClickable(true);
                                UserVo userVo = wechatLoginResultVo.getUserVo();
                                UserSession.saveUserSession(userVo);
                                saveUserId(userVo.getId().toString());
                                // && binds tighter than ||, so this reads (loginId non-null and
                                // non-empty) or denyBindPhone. An empty loginId with denyBindPhone
                                // true still finishes login, while a null loginId with
                                // denyBindPhone false goes to phone binding.
                                if (userVo.getLoginId() != null && !"".equals(userVo.getLoginId()) || userVo.isDenyBindPhone()) {
                                    EventBus.getDefault().postSticky(new LikeChangedEvent(userVo.getId()));
                                    finishLogin();
                                } else {
                                    Intent intent = new Intent(OldLoginActivity.this, SignUpActivity.class);
                                    intent.putExtra("mode", 3);
                                    startActivityForResult(intent, 300);
                                }
                            } else {
                                // When there is no error message, nothing is shown and the button
                                // stays disabled until onResume.
                                if(AppUtils.isNotEmpty(wechatLoginResultVo.getErrmsg())) {
                                    Toast.makeText(getApplicationContext(), "出错啦：（" + wechatLoginResultVo.getErrcode() + ")" + wechatLoginResultVo.getErrmsg(), Toast.LENGTH_SHORT).show();
                                    loginByWechatBtn.setClickable(true);
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            loginByWechatBtn.setClickable(true);
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
        // The isRecycled check prevents recycling the same bitmap twice.
        if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        // Session events are posted sticky from here so they are delivered after this screen is
        // gone. Each flag is then cleared so a later instance does not post the event again.
        if (pendingSessionEnd) {
            EventBus.getDefault().postSticky(new SessionEndEvent());
            pendingSessionEnd = false;
        }
        if (pendingSessionStart) {
            EventBus.getDefault().postSticky(new SessionStartEvent());
            pendingSessionStart = false;
        }
    }

    private void finishLogin() {
        // Sticky, so subscribers that register after this activity has finished still see the
        // login.
        EventBus.getDefault().postSticky(new LoginSuccessEvent());
        Intent i = new Intent();
        i.putExtra("loginResult", true);
        setResult(RESULT_OK, i);
        // The keyboard is hidden through mLogin's window before finish, so it does not linger over
        // the next screen.
        KeyboardUtils.hideSoftInput(OldLoginActivity.this, mLogin);
        finish();
    }

    private void authorizeWechat(Platform plat) {
        // A cached authorization with a non-empty user id skips the SDK round trip and goes
        // straight to the server login.
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(1, messageCallback);
                onPlatformAuthorized(plat.getName(), userId, plat.getDb().getToken());
                return;
            }
        }
        //否则登录
        plat.setPlatformActionListener(platformListener);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    private void onPlatformAuthorized(String platformName, String openId, String accessToken) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = platformName;
        // openId and token must both be non-null and non-empty. If either fails, the attempt is
        // abandoned and the button re-enabled.
        if (openId == null || openId.length() == 0 || accessToken == null || accessToken.length() == 0) {
            Toast.makeText(getApplicationContext(), "微信服务器数据错误，请重试", Toast.LENGTH_SHORT).show();
            loginByWechatBtn.setClickable(true);
        } else {
            UIHandler.sendMessage(msg, messageCallback);
            loginByWechat2(openId, accessToken);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the Wechat button whenever the screen returns to the foreground. This also
        // recovers from the cancel and error callbacks, which leave it disabled.
        if (loginByWechatBtn != null) {
            loginByWechatBtn.setClickable(true);
        }
    }
}
