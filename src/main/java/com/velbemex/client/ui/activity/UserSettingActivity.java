/*
 * Settings screen for the signed-in user. It shows whether phone, WeChat and the mini program are
 * bound, and has rows to clear the image cache, check for updates, open the agreement pages, sign
 * out, cancel the account and withdraw privacy consent. The bound flags and the password-status
 * flags are shared state: they are filled from the launch intent, from network replies and from
 * EventBus events, and they decide both the status labels drawn by updateBindStatus and which flow
 * each toggle takes. Every sign-out path that contacts the server goes through logoutAccount,
 * which clears the session and leaves the screen.
 */
package com.velbemex.client.ui.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUpdater;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.api.AppNoticeAPI;
import com.velbemex.client.api.LoginAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.AppNoticeVo;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.entity.WechatLoginResultVo;
import com.velbemex.client.request.UserRequests;
import com.velbemex.client.event.HomeTabEvent;
import com.velbemex.client.event.PhoneBoundEvent;
import com.velbemex.client.event.WechatBoundEvent;
import com.velbemex.client.login.ui.BindPhoneForUserSettingActivity;
import com.velbemex.client.login.ui.ChangeLoginPhoneActivity;
import com.velbemex.client.login.ui.ChangePWSActivity;
import com.velbemex.client.login.ui.ILoginActivity;
import com.velbemex.client.login.ui.LoginCaptchForChangePhone;
import com.velbemex.client.login.ui.LoginCaptchForUserSettingActivity;
import com.velbemex.client.account.request.SignUpRequests;
import com.velbemex.client.account.view.StatusMessages;
import com.velbemex.client.ui.component.CommonTableCell;
import com.mob.tools.utils.UIHandler;
import com.umeng.onlineconfig.OnlineConfigAgent;

import app.draft2.CrashReporter;
import app.draft2.WxUtils;

import java.util.HashMap;
import java.util.List;

import kt.api.helper.MiniNoticeHelper;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import de.greenrobot.event.EventBus;

/**
 * 用户设置界面
 */
public class UserSettingActivity extends BaseActivity {

    /**
     * Views are injected by ButterKnife.bind in onCreate, so none of these fields may be touched
     * before that call.
     */
    @BindView(R.id.activity_user_setting_account)
    CommonTableCell accountRow;
    @BindView(R.id.activity_user_setting_clear_cache)
    CommonTableCell clearCacheRow;
    @BindView(R.id.activity_user_setting_bindwx)
    CommonTableCell mBindWX;
    @BindView(R.id.activity_user_setting_about)
    CommonTableCell mAboutBPlus;
    @BindView(R.id.check_update)
    CommonTableCell mCheckUpdate;
    @BindView(R.id.activity_user_setting_feedback)
    CommonTableCell feedback;
    @BindView(R.id.activity_user_setting_constract)
    CommonTableCell userConstract;
    @BindView(R.id.activity_withdraw_privacy)
    CommonTableCell withdrawUserPrivacy;
    @BindView(R.id.activity_user_setting_logout)
    CommonTableCell mLogout;
    @BindView(R.id.user_setting_logoff)
    CommonTableCell mLogOff;
    @BindView(R.id.line_logoff)
    View mLogOffLine;
    @BindView(R.id.activity_user_setting_bindMiniprog)
    CommonTableCell mBindMiniprog;
    @BindView(R.id.activity_user_setting_privacy)
    CommonTableCell userPrivacy;
    /**
     * Holds the user passed under the "uservo" extra; it stays null when the screen is opened
     * through start(Context).
     */
    protected UserVo userVo;


    /**
     * Holds the Boolean returned by SignUpRequests.checkCaptchaEnabled and picks which branch
     * bindPhone takes; it is only meaningful once statusLoaded is true.
     */
    private boolean passwordSet;


    /**
     * Becomes true after the first checkCaptchaEnabled reply, so jumpToAccount can tell whether
     * passwordSet is still its default false or a real answer.
     */
    private boolean statusLoaded;

    /**
     * Set from a non-empty login id in the intent user or from a PhoneBoundEvent; toggleWechatBind
     * allows unbinding only while this is true.
     */
    private boolean phoneBound;
    /**
     * Changed only after a successful bind or on launch; it chooses between the unbind dialog and
     * starting WeChat authorization.
     */
    boolean wechatBound;
    /**
     * Set from the network check in refreshBindStatus or after a successful mini-program bind; it
     * chooses between unbind and bind in toggleMiniprogBind.
     */
    boolean miniprogBound;
    @BindView(R.id.wx_bind_status)
    TextView mWXBindStatus;
    @BindView(R.id.miniprog_bind_status)
    TextView mMiniprogBindStatus;
    @BindView(R.id.phone_bind_status)
    TextView mPhoneBindStatus;
    @BindView(R.id.simple_action_bar_title)
    TextView title;
    @BindView(R.id.activity_user_setting_changePWS)
    CommonTableCell changePWS;

    /**
     * Chooses one of four screens from the two flags: passwordSet and bound opens the change-phone
     * captcha, passwordSet and unbound opens the bind captcha, otherwise bound opens the
     * change-login-phone screen and unbound opens the bind-phone login flow.
     */
    private void bindPhone() {

        if (passwordSet) {

            if (phoneBound) {
                LoginCaptchForChangePhone.launch(this);
            } else {
                LoginCaptchForUserSettingActivity.launch(this);
            }

        } else {

            if (phoneBound) {

                ChangeLoginPhoneActivity.start(this, "");

            } else {
                // All four credential arguments are empty, so the bind-phone screen starts with no
                // prefilled values.
                ILoginActivity.launchWithCredentials(
                        this,
                        BindPhoneForUserSettingActivity.class,
                        "",
                        "",
                        "",
                        ""
                );

            }
        }

    }

    /**
     * When already bound, a confirmation dialog runs the unbind and hands the result to
     * UserSettingMiniprogUnbindCallback; when not bound, the bind flow starts through WxUtils.
     */
    private void toggleMiniprogBind() {

        if (miniprogBound) {

            AlertDialog d = new AlertDialog.Builder(this).setMessage("解除绑定当前家园联系栏账号?").
                    setPositiveButton("确认", (dialog, which) ->
                            MiniNoticeHelper.Companion.unbindMiniprog(new UserSettingMiniprogUnbindCallback(this)))
                    .setNegativeButton("取消", null).show();

        } else {

            // The result callback only handles success, which sets the flag and redraws the label
            // as type 2. A false result leaves the state unchanged. The callback has to return a
            // value, so it returns null.
            WxUtils.INSTANCE.bindMiniProgram(this.getHeaderView(), this, messageCallback, null, false, null, bound -> {
                if (bound) {
                    miniprogBound = true;
                    this.updateBindStatus(true, mMiniprogBindStatus, 2);
                }
                return null;
            });
        }
    }

    /**
     * Unbinding WeChat needs a bound phone; without one the user gets a toast and nothing changes.
     * When WeChat is not bound, ShareSDK authorization starts instead.
     */
    private void toggleWechatBind() {

        if (wechatBound) {

            if (phoneBound) {
                AlertDialog d = new AlertDialog.Builder(this).setMessage("解除绑定当前微信账号?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", (dialog, which) ->
                                SignUpRequests.untieWeChat(new UserSettingWxUnbindCallback(this))).show();
            } else {
                ToastUtil.success("未绑定手机号不能解绑微信");
            }

        } else {

            // The listener has to be attached before authorizePlatform, because the authorization
            // outcome only reaches this screen through shareListener.
            Platform p = ShareSDK.getPlatform(Wechat.NAME);
            p.setPlatformActionListener(shareListener);
            authorizePlatform(p);

        }

    }

    /**
     * Asks the server for an app notice on the IO scheduler and handles the reply on the main
     * thread. A non-null notice goes to AppUpdater, and a null reply is shown as "already the
     * latest version".
     */
    private void checkUpdate() {
        Subscription subscription = ApiClient.getRetrofit().create(AppNoticeAPI.class)
                .findAppNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<AppNoticeVo>() {
                    @Override
                    public void onSuccess(AppNoticeVo data) {
                        if (data != null) {
                            showAppNotice(data);
                        } else {
                            ToastUtil.showToast("当前版本已经是最新版本啦");
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * The local variable shadows the field, and both refer to the same object. If the extra is
     * absent, phoneBound and wechatBound keep their default false, so start(Context) shows both as
     * unbound until an event or bind changes them.
     */
    private void readUserFromIntent() {

        UserVo userVo = (UserVo) getIntent().getSerializableExtra("uservo");
        this.userVo = userVo;

        if (this.userVo != null) {
            this.phoneBound = !TextUtils.isEmpty(userVo.getLoginId());
            this.wechatBound = !TextUtils.isEmpty(userVo.getUnionId());
        }

    }


    /**
     * Confirms before cancelling the account. The push alias is the decimal user id, so id 42
     * gives alias "42". The alias is removed before the cancel request is sent, and nothing
     * happens when no one is logged in.
     */
    private void showLogoffDialog() {

        new AlertDialog.Builder(this)
                .setTitle("注销账号")
                .setMessage("注销账号后该账号所有信息将清空,是否确认注销?")
                .setPositiveButton("确定", (dialog, which) -> {

                    if (UserSession.isLoggedIn()) {

                        //退出alias
                        String alias = Long.valueOf(UserSession.getCurrentUserId()).toString();
                        removePushAlias(alias);

                        UserRequests.cancelAccount(new UserSettingLogoutCallback(this));
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    /**
     * The phone and WeChat labels come from the local flags at once. The mini-program label waits
     * for the server check, so it is drawn only when that reply arrives.
     */
    private void refreshBindStatus() {

        this.updateBindStatus(this.phoneBound, mPhoneBindStatus, 0);
        this.updateBindStatus(this.wechatBound, mWXBindStatus, 1);

        MiniNoticeHelper.Companion.checkWechatRelated(new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean bound) {

                if (bound) {
                    miniprogBound = true;
                } else {
                    miniprogBound = false;
                }

                updateBindStatus(miniprogBound, mMiniprogBindStatus, 2);
            }
        });

    }

    /**
     * Shows the installed versionName read from PackageManager. A missing package record is
     * reported to CrashReporter and a fallback toast is shown.
     */
    @OnClick
    void about() {

        try {
            String pkName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            ToastUtil.success("版本：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.success("获取版本号出错");
            CrashReporter.INSTANCE.reportError(e);
        }

    }

    /**
     * Loads the status ahead of time, so that a later tap on the account row can call bindPhone
     * without waiting.
     */
    protected void loadPasswordStatus() {

        Subscription subscription = SignUpRequests.checkCaptchaEnabled(new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                passwordSet = aBoolean;
                statusLoaded = true;
            }
        });
        addSubscription(subscription);

    }

    @OnClick
    void back() {
        onBackPressed();
    }

    /**
     * Glide requires clearDiskCache off the main thread, so it runs on a new thread, while
     * clearMemory stays on the main thread. The hint reads "0KB" at once and does not wait for the
     * disk clear to finish.
     */
    @OnClick
    void clearCache() {

        AlertDialog d = new AlertDialog.Builder(this)
                .setMessage("您要清理缓存吗？")
                .setPositiveButton("清理", (dialog, which) -> {
                    new Thread(() -> Glide.get(getApplicationContext()).clearDiskCache()).start();
                    Glide.get(getApplicationContext()).clearMemory();
                    clearCacheRow.setHintText("0KB");

                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }


    /**
     * If the early load in onCreate has not answered yet, the same request is sent again and
     * bindPhone runs from its reply, so the right screen opens even if the user taps quickly.
     */
    @OnClick
    void jumpToAccount() {

        if (statusLoaded) {
            bindPhone();
        } else {

            Subscription subscription = SignUpRequests.checkCaptchaEnabled(new ErrorHandlingSubscriber<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    passwordSet = aBoolean;
                    statusLoaded = true;
                    bindPhone();
                }
            });
            addSubscription(subscription);

        }
    }

    /**
     * Opens the user agreement page in the web activity, but only when the inherited activity
     * reference is set.
     */
    @OnClick
    void jumpToPP() {

        if (this.activity != null) {
            KtWebEntity entity = new KtWebEntity();
            entity.setUrl("http://static.app.example/user_constract.html?bpShare=false");
            KtWebAct.LAUNCHER.start(activity, entity);
        }

    }

    @OnClick
    void jumpToSearch() {
        this.startActivity(new Intent(this, ContactUSActivity.class));
    }

    @OnClick
    void jumpToUserPrivacy() {
        KtWebEntity entity = new KtWebEntity();
        entity.setUrl("http://static.app.example/user_privacy.html?bpShare=false");
        KtWebAct.LAUNCHER.start(activity, entity);
    }

    /**
     * A repeated tap caught by isDoubleBackPress is ignored. After confirmation, a login marked by
     * the "session_login" preference is signed out on the device only. Any other login removes the
     * push alias and signs out on the server through logoutAccount.
     */
    @OnClick
    void logout() {

        if (isDoubleBackPress()) {
            return;
        }
        AlertDialog d = new AlertDialog.Builder(this).setMessage("确定退出吗？")
                .setPositiveButton("确定", (dialog, which) -> {

                    if (UserSession.isLoggedIn()) {

                        final SharedPreferences sp = getSharedPreferences("userPreference", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor edit = sp.edit();
                        boolean is_wx = sp.getBoolean("session_login", false);
                        if (is_wx) {

                            // commit writes the cleared flag synchronously, so it is saved before
                            // the screen exits.
                            edit.putBoolean("session_login", false);
                            edit.commit();
                            UserSession.logout();
                            EventBus.getDefault().post(new HomeTabEvent(true));

                            // forceExit is set first, so the onBackPressed call that follows sees
                            // it.
                            this.forceExit = true;
                            this.onBackPressed();

                        } else {

                            //退出alias
                            String alias = Long.valueOf(UserSession.getCurrentUserId()).toString();
                            removePushAlias(alias);


                            logoutAccount(null);
                            CrashReporter.INSTANCE.onSignOff(activity);
                        }

                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The order matters: views are bound before anything uses them, and the intent is read before
     * refreshBindStatus so the labels reflect the passed-in user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_setting);
        ButterKnife.bind(this);

        this.readUserFromIntent();

        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        accountRow.setText("绑定手机");
        mBindWX.setText("使用微信登录");
        mBindMiniprog.setText("家园联系栏账号");

        refreshBindStatus();

        // The change-password row is shown only when the session has a login id; it is hidden
        // otherwise.
        if (!TextUtils.isEmpty(UserSession.getLoginId())) {
            ViewUtils.showView(changePWS);
            changePWS.setText("修改密码");
        } else {
            ViewUtils.hideView(changePWS);
        }

        feedback.setText("意见反馈");
        userConstract.setText("用户协议");
        withdrawUserPrivacy.setText("撤回隐私协议授权");
        userPrivacy.setText("隐私政策");
        clearCacheRow.setText("清理缓存");
        mAboutBPlus.setText("关于幼师口袋");
        mCheckUpdate.setText("检查更新");
        mLogOff.setText("注销账号");

        mLogout.setText("退出登录");
        title.setText("设置");

        // Measures Glide's photo cache folder on the main thread to fill in the clear-cache hint.
        long fileSize = AppUtils.getFolderSize(Glide.getPhotoCacheDir(this));
        String sizeHint = AppUtils.formatFileSize(fileSize);
        clearCacheRow.setHintText(sizeHint);

        //检查更新
        ViewClickUtil.setOnDebouncedClickListener(mCheckUpdate, this::checkUpdate);

        //绑定与解绑微信
        ViewClickUtil.setOnDebouncedClickListener(mBindWX, this::toggleWechatBind);

        ViewClickUtil.setOnDebouncedClickListener(mBindMiniprog, this::toggleMiniprogBind);

        //修改密码
        ViewClickUtil.setOnDebouncedClickListener(changePWS, () -> ChangePWSActivity.start(this));

        // EventBus throws if a subscriber registers twice, so any earlier registration is removed
        // first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);

        this.loadPasswordStatus();

        //注销账号
        ViewUtils.showView(mLogOff);
        ViewUtils.showView(mLogOffLine);
        ViewClickUtil.setOnDebouncedClickListener(mLogOff, this::showLogoffDialog);

    }


    /**
     * Called by EventBus when a phone bind finishes elsewhere; it marks the phone as bound and
     * redraws the type-0 label.
     */
    public void onEvent(PhoneBoundEvent e) {

        //手机绑定
        phoneBound = true;
        updateBindStatus(phoneBound, mPhoneBindStatus, 0);
    }

    /**
     * 撤回用户授权协议
     */
    @OnClick
    void withDrawUserPrivacy() {

        // The buttons are reversed: the positive button only dismisses, and the negative button
        // withdraws consent. Withdrawing removes the push alias, signs out, saves the policy as
        // not accepted, and then finishes every app task, which closes the app.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("撤回隐私协议授权，将无法正常使用\"幼师口袋\"，如需使用请打开APP重新授权。是否撤回授权？")
                .setPositiveButton("继续使用", (dialog, which) -> dialog.dismiss())
                .setNegativeButton("撤回授权", (dialog, which) -> {

                    //退出alias
                    String alias = Long.toString(UserSession.getCurrentUserId());
                    removePushAlias(alias);

                    //log out
                    logoutAccount(() -> AppPreferences.saveYskdPolicy(false, () -> {

                        CrashReporter.INSTANCE.onSignOff(activity);
                        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                        List<ActivityManager.AppTask> appTasks = am.getAppTasks();
                        for (ActivityManager.AppTask appTask : appTasks) {
                            appTask.finishAndRemoveTask();
                        }
                    }));
                })
                .show();
    }


    /**
     * Maps a bind type to a label. Type 0 (phone) shows "未绑定" or "已绑定". Types 1 (WeChat) and 2
     * (mini program) show "去微信关联" or "已绑定", so updateBindStatus(false, view, 2) shows "去微信关联". Any
     * other type leaves the text empty, but the view is still made visible.
     */
    void updateBindStatus(Boolean bound, TextView textView, int bindType) {

        String text = "";
        switch (bindType) {
            case 0:
                text = "未绑定";
                if (bound) {
                    text = "已绑定";
                }
                break;
            case 1:
            case 2:
                text = "去微信关联";
                if (bound) {
                    text = "已绑定";
                }
                break;
        }

        ViewUtils.showView(textView);
        ViewUtils.setText(text, textView);
    }


    /**
     * Starts the screen without a user extra, so phone and WeChat first appear unbound.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, UserSettingActivity.class));
    }


    /**
     * Turns a status code in message.what into a toast using StatusMessages. It is shared by the
     * WeChat bind flow here and by the mini-program bind in WxUtils.
     */
    public Handler.Callback messageCallback = message -> {

        ToastUtil.showToast(StatusMessages.getLoginStatusRes(message.what));

        return false;
    };

    /**
     * Refuses to bind when the ShareSDK user id or token is null or empty. Otherwise it posts
     * status 2 to the toast callback and sends both values to the server.
     */
    private void bindWechat(String platform, String openId, String openToken) {

        Message message = new Message();
        message.what = 2;
        message.obj = platform;
        if (null == openId || openId.length() == 0 || null == openToken || openToken.length() == 0) {

            ToastUtil.success("微信服务器数据错误，请重试");

        } else {

            UIHandler.sendMessage(message, messageCallback);

            SignUpRequests.bindWeChat(openId, openToken, new ErrorHandlingSubscriber<WechatLoginResultVo>() {

                @Override
                public void onSuccess(WechatLoginResultVo result) {

                    if (result != null) {

                        // A successful bind marks WeChat as bound, stores the returned user id
                        // when there is one, and posts WechatBoundEvent so other screens can
                        // react.
                        if (result.isSuccess()) {

                            ToastUtil.success("微信绑定成功");

                            wechatBound = true;
                            updateBindStatus(wechatBound, mWXBindStatus, 1);

                            UserVo userVo = result.getUserVo();
                            if (null != userVo) {

                                UserSession.saveUserId(userVo.getId());
                            }

                            EventBus.getDefault().post(new WechatBoundEvent());

                        } else {

                            String errCode = result.getErrcode();

                            // An empty error code shows the generic failure, and "-100" shows
                            // "already bound". Any other code shows no message.
                            if (TextUtils.isEmpty(errCode)) {

                                ToastUtil.warn("微信绑定失败，请稍后再试");

                            } else {
                                if (TextUtils.equals(errCode, "-100")) {
                                    ToastUtil.warn("该微信号已被绑定");
                                }
                            }

                        }

                    } else {
                        ToastUtil.warn("微信绑定失败，请稍后再试");
                    }
                }
            });

        }
    }

    /**
     * showUser(null) starts the WeChat authorization. Its outcome arrives through the listener
     * attached in toggleWechatBind.
     */
    private void authorizePlatform(Platform wechatPlatform) {
        wechatPlatform.SSOSetting(true);
        wechatPlatform.showUser(null);
    }

    /**
     * Each callback acts only when the action code is 8. Cancel, error and completion post codes
     * 3, 4 and 5 to messageCallback.
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onCancel(Platform platform, int i) {
            if (i == 8) {
                UIHandler.sendEmptyMessage(3, messageCallback);
            }
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            if (i == 8) {
                UIHandler.sendEmptyMessage(5, messageCallback);

                // The listener may not run on the main thread, so bindWechat is moved there with
                // the id and token read from the platform database.
                runOnUiThread(() -> bindWechat(platform.getName(), platform.getDb().getUserId(), platform.getDb().getToken()));
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (i == 8) {
                UIHandler.sendEmptyMessage(4, messageCallback);
            }
            throwable.printStackTrace();
        }
    };

    /**
     * Passes the notice to AppUpdater, which decides whether to open the notice or the store.
     */
    private void showAppNotice(AppNoticeVo data) {
        AppUpdater.openNoticeOrStore(data);
    }


    /**
     * The local session is cleared and the screen exits on both success and error. sthAfterFinish
     * runs in both cases, so a failed server logout still runs the caller's follow-up.
     */
    private void logoutAccount(Runnable sthAfterFinish) {

        // Both branches clear the session and post HomeTabEvent(true) before leaving the screen.
        // The error branch also runs the subscriber's default error handling first, and only the
        // success branch calls finish() after the follow-up.
        Subscription subscription = ApiClient.getRetrofit().create(LoginAPI.class).logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onError(Throwable e) {

                        UserSession.logout();
                        EventBus.getDefault().post(new HomeTabEvent(true));

                        super.onError(e);

                        forceExit = true;
                        onBackPressed();

                        if (null != sthAfterFinish) {
                            sthAfterFinish.run();
                        }
                    }

                    @Override
                    public void onSuccess(Void aVoid) {

                        UserSession.logout();
                        EventBus.getDefault().post(new HomeTabEvent(true));

                        forceExit = true;
                        onBackPressed();

                        if (null != sthAfterFinish) {
                            sthAfterFinish.run();
                        }


                        finish();
                    }
                });

        addSubscription(subscription);
    }


    /**
     * Stores the user under the "uservo" key that readUserFromIntent reads back, so the bound
     * labels reflect that user as soon as the screen opens.
     */
    public static void launchWithUser(Context ctx, UserVo user) {
        Intent i = new Intent(ctx, UserSettingActivity.class);
        i.putExtra("uservo", user);
        ctx.startActivity(i);
    }
}
