/*
 * Launch screen that holds startup until the privacy policy is accepted, then sets up libraries,
 * the local memo database and the layout, and sends the user on. onCreate either shows the policy
 * popup after one second, whose callback runs initialize, or runs initialize at once. initialize
 * handles the first run and deep links; otherwise initPushAndLogin checks the session and falls
 * back to autoLogin with stored credentials. Every login outcome ends in navigateNext, which picks
 * the destination by membership and a remote config flag. The P1 branch goes through
 * loadDailyMemo, whose image screen ends in goToMain via a 3-second countdown, the skip button or
 * a failure.
 */
package com.velbemex.client.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.greendao.DailyMemo;
import com.greendao.DailyMemoDao;
import com.greendao.DaoMaster;
import com.greendao.DaoSession;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.StatusBarUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.DailyMemoAPI;
import com.velbemex.client.api.LoginAPI;
import com.velbemex.client.entity.DailyMemoVo;
import com.velbemex.client.entity.ErrorReportVo;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.event.ReloadMainEvent;
import com.velbemex.client.ui.activity.ads.SplashActivity;
import com.velbemex.client.widget.pop.address.AddressDataManager;
import com.tencent.stat.StatService;
import com.umeng.message.PushAgent;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import app.draft2.AppConfig;
import app.draft2.CrashReporter;
import app.draft2.DeviceId;
import app.draft2.EntityRouter;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import kt.api.helper.GeneralConfigHelper;
import kt.api.helper.HomeApiHelper;
import kt.bean.KtAppConfigViewVo;
import kt.beldario.activity.helper.WebLinkHelper;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;
import kt.beldario.activity.web.react.ReactUrls;
import kt.widget.pop.point.KtMainPrivatePolicyPop;

import app.startup.StartupHelper;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.welcome_image_1)
    ImageView welcomeImage1;
    @BindView(R.id.welcome_image_2)
    ImageView welcomeImage2;

    @BindView(R.id.daily_memo)
    ImageView dailyMemoImage;
    @BindView(R.id.jump_over)
    TextView jumpOverDailyMemo;
    @BindView(R.id.jump_detail)
    TextView jumpDetailDailyMemo;
    @BindView(R.id.progress_bar)
    RingProgressBar ringProgressBar;

    /**
     * Set in initPushAndLogin to a 3-second fallback to goToMain; navigateNext removes the pending
     * runnable so a finished login check doesn't also open MainActivity later.
     */
    private Handler handler = null;
    private Runnable timeoutRunnable = null;
    /**
     * Runs 3000 ms and ticks every 30 ms, but only starts once a memo image is shown; with 2100 ms
     * left onTick sets progress to 3000 - 2100 = 900.
     */
    private final SplashCountDownTimer splashCountDownTimer = new SplashCountDownTimer(3000, 30);
    /**
     * Stays null if no DAO session is obtained; the cleanup thread checks for that before
     * querying.
     */
    private DailyMemoDao dailyMemoDao;
    private KtMainPrivatePolicyPop ktPrivacyPolicyPop;
    /**
     * Set only by a deep link whose path contains "toZyk"; passed as the "isToZyk" extra to
     * MainActivity and to EntityRouter.route.
     */
    private boolean isToZyk = false;

    @OnClick(R.id.jump_over)
    void jumpOver() {
        // Cancelling first keeps onFinish from calling goToMain a second time after this screen
        // has already moved on.
        splashCountDownTimer.cancel();
        goToMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去掉顶部
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏statusbar
        setContentView(R.layout.activity_welcome);

        // Without acceptance nothing else is initialized here; initialize runs later from the
        // popup callback.
        if (!AppPreferences.isYskdPolicyAccepted()) {
            new Handler().postDelayed(WelcomeActivity.this::showPrivatePolicy, 1000L);
        } else {
            initialize();
        }
    }

    private void initialize() {
        // Views are bound here rather than in onCreate, so the bound fields stay null until the
        // policy is accepted and initialize runs.
        ButterKnife.bind(this);

        // 初始化配置
        GeneralConfigHelper.Companion.loadAppConfigs();

        ZXingLibrary.initDisplayOpinion(getApplicationContext());

        // Both subscribeOn and observeOn use the io scheduler, so the one-shot setup in onSuccess
        // runs off the main thread while the rest of initialize continues.
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new ErrorHandlingSubscriber<Integer>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(Integer u) {
                // 记录app的激活
                AppUtils.recordAppView();

                StartupHelper.initialize(activity);
                // 计算屏幕宽高
                ScreenUtil.computeLayoutSizes(activity);
                // 加载地址数据
                AddressDataManager.getInstance().loadData(activity);
                // 集成crashReport
                CrashReporter.INSTANCE.init(activity);
            }
        });

        // Reuses the application's DAO session; if there is none, opens the "bplus-db" database
        // directly and builds a session from it.
        DaoSession daoSession = ((BPlusApplication) getApplicationContext()).getDaoSession();
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "bplus-db") {
                @Override
                public void onUpgrade(Database db, int oldVersion, int newVersion) {
                    // On a schema version change the upgrade is handed to MigrationHelper for the
                    // DailyMemoDao table, with the listener telling it how to drop and recreate
                    // all tables.
                    com.github.yuweiguocn.library.greendao.MigrationHelper.migrate(db, new com.github.yuweiguocn.library.greendao.MigrationHelper.ReCreateAllTableListener() {
                        @Override
                        public void onCreateAllTables(Database db, boolean ifNotExists) {
                            DaoMaster.createAllTables(db, ifNotExists);
                        }

                        @Override
                        public void onDropAllTables(Database db, boolean ifExists) {
                            DaoMaster.dropAllTables(db, ifExists);
                        }
                    }, DailyMemoDao.class);
                }
            };
            Database db = helper.getWritableDb();
            daoSession = new DaoMaster(db).newSession();
        }
        if (daoSession != null) {
            dailyMemoDao = daoSession.getDailyMemoDao();
        }

        StatusBarUtils.setIcon(this, R.mipmap.icon);

        //腾讯
        if (AppPreferences.isYskdPolicyAccepted()) {
            StatService.trackCustomEvent(this, "onCreate", "");
        }

        ScreenUtil.computeLayoutSizes(WelcomeActivity.this);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) welcomeImage2.getLayoutParams();
        // Scales positions from a 634 x 1136 design: on a 1268 x 2272 screen the top margin is 460
        // * 2272 / 1136 = 920 and the width is 346 * 1268 / 634 = 692, multiplying before the
        // integer division.
        param.topMargin = (460 * ScreenUtil.getRealScreenHeight()) / 1136;
        param.width = 346 * ScreenUtil.getRealScreenWidth() / 634;
        Glide.with(WelcomeActivity.this).load(R.drawable.welcome_image_two).into(welcomeImage2);
        welcomeImage2.setLayoutParams(param);

        // Runs on a plain background thread so the query and file deletes stay off the main
        // thread; each memo whose EndDate is before now loses its cached image under daily_memo
        // first, then its row.
        new Thread(() -> {
            // 删除已经过期的不需要再显示的签到数据
            if (dailyMemoDao != null) {
                QueryBuilder<DailyMemo> queryBuilder = dailyMemoDao.queryBuilder();
                queryBuilder.where(DailyMemoDao.Properties.EndDate.lt(new Date()));
                List<DailyMemo> deleteDailyMemos = queryBuilder.list();
                String parent = activity.getExternalFilesDir(null).getAbsolutePath();
                for (DailyMemo dailyMemo : deleteDailyMemos) {
                    File file = new File(parent + "/daily_memo", dailyMemo.getImg());
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                    dailyMemoDao.delete(dailyMemo);
                }
            }
        }).start();

        // On the first launch the navigation screen takes over and this activity finishes, so deep
        // links and login are skipped.
        boolean firstRun = checkFirstRun();
        if (firstRun) return;

        LogUtils.d("data: " + getIntent().getData());
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            LogUtils.d(uri + "");
            String host = uri.getHost();
            LogUtils.d("host: " + host);
            String path = uri.getPath();
            LogUtils.d("path: " + path);
            // Deep links are handled only for host bp.com or any subdomain of it, compared
            // case-insensitively; any other URI goes on to the normal login path.
            if (host != null && (host.equalsIgnoreCase("bp.com") || host.toLowerCase().endsWith(".bp.com"))) {
                // A "toZyk" path only sets the flag and continues to login; a "url" path opens the
                // "data" query value in the web screen; any other matching link opens the whole
                // URI there.
                if (!TextUtils.isEmpty(path) && path.contains("toZyk")) {
                    isToZyk = true;
                } else if (!TextUtils.isEmpty(path) && path.contains("url")) {
                    String data = uri.getQueryParameter("data");
                    String resGroupId = uri.getQueryParameter("urlId");
                    LogUtils.d(data + " :: urlId = " + resGroupId);
                    // -1 means no folder id: a missing or non-numeric urlId makes parseLong throw,
                    // the value stays -1 and no folder id is set.
                    long resGroupIdNumber = -1L;
                    try {
                        resGroupIdNumber = Long.parseLong(resGroupId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final KtWebEntity webEntity = new KtWebEntity();
                    webEntity.setUrl(data);

                    if (resGroupIdNumber != -1) {
                        webEntity.setFolderId(resGroupIdNumber);
                    }

                    try {
                        // Failures here are ignored so the page still opens with the raw data URL.
                        WebLinkHelper.Actions.parseWebEntity(webEntity, data);
                    } catch (Exception e) {

                    }

                    KtWebAct.Companion.launch(this.activity, webEntity);
                    this.finish();
                    return;
                } else if (!StringUtils.isEmpty(uri.toString())) {
                    KtWebEntity webEntity = new KtWebEntity();
                    webEntity.setUrl(uri.toString());
                    KtWebAct.Companion.launch(this.activity, webEntity);

                    this.finish();
                    return;
                }
            }
        }

        //登陆并加载首页,&完善信息
        initPushAndLogin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.d("onNewIntent");
        super.onNewIntent(intent);
    }

    /**
     * Reads "firstRun" (true when never written) and writes false before launching
     * FirstUseNavigationActivity, so only the first launch returns true and finishes this screen.
     */
    private boolean checkFirstRun() {
        SharedPreferences preferences = UserSession.getGlobalPreferences();
        //use the default value as true so that to have effect upon first run
        boolean _null = preferences.getBoolean("firstRun", true);
        if (_null) {
            //prepare to change
            SharedPreferences.Editor editor = preferences.edit();
            //change / set the value to false so that make sure it result in false from next run on
            editor.putBoolean("firstRun", false).apply();
            startActivity(new Intent(WelcomeActivity.this, FirstUseNavigationActivity.class));
            finish();
            return true;
        } else {
            return false;
        }
    }

    private void loadDailyMemo() {
        // 判断是否存在每日任务信息
        String districtId = AppPreferences.getAdvAdcode();
        if (districtId == null) districtId = "";
        String cityId = AppPreferences.getAdvCitycode();
        if (cityId == null) cityId = "";
        // Asks the server for a valid memo for the saved district and city; a null memo, a request
        // error or an image load failure all fall through to goToMain.
        ApiClient.getRetrofit().create(DailyMemoAPI.class).findValid(districtId, cityId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DailyMemoVo>() {
            @Override
            public void onNext(final DailyMemoVo dailyMemoVo) {
                if (dailyMemoVo != null) {
                    // The image is requested at screen size; the random UUID signature gives each
                    // request a new cache key, so a cached copy is never reused.
                    Glide.with(WelcomeActivity.this).asBitmap().load(AppUtils.getThumbnailUrl(dailyMemoVo.getImg(), ScreenUtil.getRealScreenWidth(), ScreenUtil.getRealScreenHeight(), false)).centerCrop().signature(new com.bumptech.glide.signature.ObjectKey(UUID.randomUUID().toString())).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            goToMain();
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            dailyMemoImage.setImageBitmap(bitmap);
                            dailyMemoImage.setVisibility(View.VISIBLE);
                            jumpOverDailyMemo.setVisibility(View.VISIBLE);
                            jumpDetailDailyMemo.setVisibility(View.VISIBLE);
                            ringProgressBar.setVisibility(View.VISIBLE);

                            // 开始计时
                            splashCountDownTimer.start();

                            // The debounced detail tap routes only when entityType is non-empty
                            // and not "DEFAULT"; otherwise nothing happens and the countdown keeps
                            // running. A null entityId becomes -1 and a null url becomes "", and
                            // any exception falls back to goToMain.
                            ViewClickUtil.setOnDebouncedClickListener(
                                    jumpDetailDailyMemo,
                                    () -> {
                                        try {
                                            if (!TextUtils.isEmpty(dailyMemoVo.entityType) && !TextUtils.equals("DEFAULT", dailyMemoVo.entityType)) {
                                                AnalyticsUtils.trackEventWithLabel("kp_dj", dailyMemoVo.getImg());
                                                EntityRouter.Companion.route(WelcomeActivity.this.activity, dailyMemoVo.entityType,
                                                        dailyMemoVo.entityId == null ? -1L : dailyMemoVo.entityId,
                                                        dailyMemoVo.url == null ? "" : dailyMemoVo.url,
                                                        dailyMemoVo.getMiniProgPath(),
                                                        isToZyk);
                                                // Cancelled before finishing so onFinish does not
                                                // also launch MainActivity.
                                                splashCountDownTimer.cancel();
                                                WelcomeActivity.this.finish();
                                            }
                                        } catch (Exception e) {
                                            goToMain();
                                        }
                                    }
                            );
                        }
                    });
                } else {
                    goToMain();
                }
            }

            @Override
            public void onError(Throwable e) {
                goToMain();
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * An inner class so its callbacks can reach the progress bar and goToMain.
     */
    public class SplashCountDownTimer extends CountDownTimer {

        public SplashCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            goToMain();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //设置进度条，三秒减完，所以3秒时为0
            ringProgressBar.setProgress(3000 - (int) millisUntilFinished);
        }
    }

    /**
     * Clears the login timeout first, then checks in order: G1 members get MainActivity plus a web
     * page that cannot go back; P1 members stay here one more second before loadDailyMemo; a
     * config value of "true" for enable_third_party_adv opens SplashActivity without animation;
     * everyone else goes to MainActivity.
     */
    private void navigateNext() {
        // 移除超时的跳转
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }

        KtAppConfigViewVo appConfigViewVo = AppConfig.factory.getConfig("enable_third_party_adv");
        if (UserSession.isMemberG1()) {
            // The web screen is launched right after MainActivity, so it sits on top and
            // MainActivity is shown once it closes.
            startActivity(new Intent(this, MainActivity.class).putExtra("delayCreateFragment", true).putExtra("isToZyk", isToZyk));
            KtWebEntity webEntity = new KtWebEntity();
            webEntity.setUrl(ReactUrls.Companion.getHuiyuantongUrl() + "&from=applaunch");
            webEntity.setCanGoBack(false);
            KtWebAct.Companion.launch(this.activity, webEntity);
            this.finish();
        } else if (UserSession.isMemberP1()) {
            // 跳转到启动页
            new Handler().postDelayed(() -> loadDailyMemo(), 1000L);
        } else if (appConfigViewVo != null && "true".equals(appConfigViewVo.getValue())) {
            Intent intent = new Intent(WelcomeActivity.this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);

            this.finish();
        } else {
            startActivity(new Intent(this, MainActivity.class).putExtra("isToZyk", isToZyk));
            this.finish();
        }
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Push token reporting runs only after policy acceptance. The login check then goes to
     * navigateNext when it returns true, to autoLogin when it returns false or null, and to
     * navigateNext after clearing login state on error. An exception anywhere in setup goes to
     * navigateNext directly.
     */
    private void initPushAndLogin() {
        try {
            // 上报手机的token
            if (AppPreferences.isYskdPolicyAccepted()) {
                pushAgent = PushAgent.getInstance(this.getApplicationContext());
                String token = pushAgent.getRegistrationId();

                String tag = AppUtils.getPushTag(token);
                setPushTags(tag);
                AppUtils.sendDeviceInfo(token, false);
            }

            // 判断用户是否登录
            addSubscription(ApiClient.getRetrofit().create(LoginAPI.class).isLogin().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onNext(Boolean response) {
                    if (response == null) {
                        autoLogin();
                    } else if (response == true) {
                        navigateNext();
                    } else {
                        autoLogin();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    clearLoginState();
                    navigateNext();
                }

                @Override
                public void onCompleted() {
                }
            }));

            // 3秒后仍未跳转则直接进入首页
            handler = new Handler();
            // Posted after the login request is subscribed; if navigateNext has not removed it
            // within 3000 ms, the user lands on MainActivity whatever the request later returns.
            timeoutRunnable = () -> goToMain();

            handler.postDelayed(timeoutRunnable, 3000);
        } catch (Exception e) {
            navigateNext();
        }
    }

    /**
     * 跳转首页
     */
    private void goToMain() {
        // Always carries the deep-link flag so MainActivity sees it on every path.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isToZyk", isToZyk);
        this.startActivity(intent);
        this.finish();
    }

    private void showPrivatePolicy() {
        // Created once and reused if the policy prompt is shown again.
        if (this.ktPrivacyPolicyPop == null) {
            this.ktPrivacyPolicyPop = new KtMainPrivatePolicyPop(this.activity);
        }

        this.ktPrivacyPolicyPop.showAtLocation(this.getHeaderView(), Gravity.CENTER, 0, 0);
        // Accepting the policy is the only path to initialize in this case; returning null
        // satisfies the callback's return type.
        this.ktPrivacyPolicyPop.setCallback(() -> {
            initialize();
            return null;
        });
    }

    @Override
    protected void onFirstFocus() {
        super.onFirstFocus();
        HomeApiHelper.Companion.loadDefaultHomeTabs();
    }

    /**
     * Reads the saved credentials; if either is empty, login state is cleared and startup
     * continues as a guest. Otherwise it logs in with the device id. Only a successful response
     * with a body persists the session cookie and credentials and calls onUserLogin; every other
     * outcome clears login state. Each branch ends in navigateNext.
     */
    public void autoLogin() {
        SharedPreferences userSession = UserSession.getUserPreferencesInstance();
        final String loginId = userSession.getString("loginId", "");
        final String password = userSession.getString("password", "");
        if (loginId.equals("") || password.equals("")) {
            clearLoginState();
            navigateNext();
        } else {
            addSubscription(ApiClient.getRetrofit().create(LoginAPI.class).loginNormalWithUserVo(loginId, password, DeviceId.Companion.getDeviceId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<UserVo>>() {
                @Override
                public void onNext(Response<UserVo> userVoResponse) {
                    if (userVoResponse.isSuccessful()) {
                        UserVo user = userVoResponse.body();
                        if (user != null) {
                            // 持久化sessionId
                            String sessionId = extractSessionCookie(userVoResponse);
                            UserSession.createLoginSession(loginId, password, sessionId);
                            onUserLogin(user);
                            navigateNext();
                        } else {
                            clearLoginState();
                            navigateNext();
                        }
                    } else {
                        clearLoginState();
                        navigateNext();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    clearLoginState();
                    navigateNext();
                }

                @Override
                public void onCompleted() {
                }
            }));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        //腾讯
        if (AppPreferences.isYskdPolicyAccepted()) {
            pushAgent = PushAgent.getInstance(this.getApplicationContext());
            if (pushAgent == null) {
                ErrorReportVo errorReportVo = new ErrorReportVo();
                errorReportVo.setErrorCode("welcome_crash");
                errorReportVo.setErrorMsg("mPushAgent == null");
                AppUtils.reportError(errorReportVo);
            }
            pushAgent.setRegisterCallback(null);
        }
    }

    public void onEvent(ReloadMainEvent event) {
    }
}
