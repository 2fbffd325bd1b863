/*
 * Boots the app process: onCreate installs a hook, runs low-level device and push setup, then
 * immediately runs the rest of startup on the same thread. That second stage sets the static
 * instance fields, restores session state, opens the local database and starts third-party
 * services, most of them only when AppPreferences.isYskdPolicyAccepted() is true. Afterwards the
 * class holds shared objects: the WeChat API handle, the DAO session, a lazily built video cache
 * proxy and a list of Rx subscriptions that playVideo cancels before each new download. An inner
 * lifecycle tracker counts started activities so it can report playback time when the app goes to
 * the background.
 */
package com.velbemex.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import app.certificate.RecordHelper;
import app.certificate.TrialChecker;
import app.draft2.AppConfig;
import app.draft2.CrashReporter;

import com.orhanobut.logger.Settings;

import cn.jpush.android.api.JPushInterface;

import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Registry;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.greendao.DaoMaster;
import com.greendao.DaoSession;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.HookHelper;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.playback.LocalPlayback;
import com.velbemex.client.ui.activity.MainActivity;
import com.evtaza.jdkit_library.helper.DeviceCompat;
import com.liulishuo.filedownloader.FileDownloader;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.stat.StatConfig;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

import rx.Subscription;

import kt.bean.KtAppConfigViewVo;
import kt.floatcallback.AudioFloatHelper;

import plugins.glide.WebpBytebufferDecoder;
import plugins.glide.WebpResourceDecoder;

import shortvideo.VideoDownloader;

import app.startup.StartupHelper;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class BPlusApplication extends MultiDexApplication {

    /**
     * Assigned in initDeferred together with mContext and appContext; once startup passes that
     * point, all three refer to the same object.
     */
    public static BPlusApplication instance;
    /** The application, as some callers name it. */
    public static BPlusApplication mContext;
    public static BPlusApplication appContext;
    /**
     * Rx subscriptions for video prefetch downloads; addSubscription appends to it and
     * unsubscribeAll cancels each entry.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    public boolean debugMode;
    public boolean initialized;
    /**
     * Copies the policy-accepted flag at the end of initServices; stays false if initServices
     * throws before reaching that line.
     */
    public boolean thirdPartyReady;
    public int activityCount = 0;
    public static BPlusApplication getInstance() {
        return instance;
    }
    /**
     * Created and registered in registerWxApp only when the policy has been accepted; null
     * otherwise.
     */
    public IWXAPI wxApi;

    private HttpProxyCacheServer proxyCacheServer;
    /**
     * Built in initDeferred; stays null if opening the database fails, so getDaoSession() callers
     * can receive null.
     */
    private DaoSession daoSession;

    /**
     * Called once from initDeferred inside a try block that swallows exceptions, so a throw in any
     * step silently skips every step after it, including the thirdPartyReady assignment.
     */
    private void initServices() {

        initMobSdk();
        registerWxApp();

        Utils.init(this);

        // Firebase is initialized and crash collection enabled only after the policy is accepted.
        if (AppPreferences.isYskdPolicyAccepted()) {
            // 初始化firebase
            FirebaseApp.initializeApp(this.getApplicationContext());
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }

        // The logger prints one stack frame per message, at full log level.
        Settings loggerConfig = com.orhanobut.logger.Logger.init();
        loggerConfig.methodCount(1);
        loggerConfig.logLevel(com.orhanobut.logger.LogLevel.FULL);

        ApiClient.setContext(getApplicationContext());

        initStatistics();

        ErrorHandlingSubscriber.setContext(getApplicationContext());
        registerWebpDecoders(this);

        initJPush();

        initYouzan();

        // The ad SDK starts only when the config entry is non-null and its value is exactly
        // "true"; a value such as "TRUE" or "1" leaves ads off because the comparison is
        // case-sensitive.
        KtAppConfigViewVo vo = AppConfig.factory.getConfig("enable_third_party_adv");
        if (vo != null && "true".equals(vo.getValue())) {
            initBeiZiAds();
        }
        thirdPartyReady = AppPreferences.isYskdPolicyAccepted();
    }

    private void initBeiZiAds() {
        String appId = "YOUR_BEIZI_APP_ID";
        // Every capability the ad SDK asks about (location, phone state, Wi-Fi state, OAID, GAID)
        // is answered with true.
        BeiZiCustomController customController = new BeiZiCustomController() {

            //是否允许sdk主动使用地理位置信息
            @Override
            public boolean isCanUseLocation() {
                return true;
            }
            //是否允许sdk主动使用手机硬件参数，如：imei
            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }
            //是否允许sdk主动使用ACCESS_WIFI_STATE权限
            @Override
            public boolean isCanUseWifiState() {
                return true;
            }
            //是否允许sdk主动使用oaid
            @Override
            public boolean isCanUseOaid() {
                return true;
            }
            //是否允许sdk主动使用Gaid信息
            @Override
            public boolean isCanUseGaid() {
                return true;
            }

        };

        BeiZis.init(this, appId, customController);
    }

    private void initYouzan() {
        if (AppPreferences.isYskdPolicyAccepted()) {
            // Any exception from SDK setup is swallowed; callers can query isYouzanReady() rather
            // than rely on this call having succeeded.
            try {
                YouzanSDK.init(BPlusApplication.getInstance(), "YOUR_YOUZAN_CLIENT_ID", new YouzanBasicSDKAdapter());
            } catch (Exception e) {

            }
        }
    }

    private void initJPush() {
        if (AppPreferences.isYskdPolicyAccepted()) {
            try {
                // Push starts only when the policy is accepted and the trial check reports active;
                // if either is false, push stays uninitialized and no error is raised.
                boolean isTrialActive = TrialChecker.Companion.isTrialActive();
                if (isTrialActive) {
                    JPushInterface.setDebugMode(false);
                    JPushInterface.init(BPlusApplication.this);
                }
            } catch (Exception e) {
            }
        }
    }

    private void initMobSdk() {
        try {
            // In other processes of the app this check fails, so only the main process starts this
            // thread.
            if (AppPreferences.isYskdPolicyAccepted() && PushInitializer.isMainProcess(BPlusApplication.this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MobSDK.submitPolicyGrantResult(true);
                        // The new thread gets its own Looper before initUmeng. Looper.loop() then
                        // blocks for the life of the thread, so anything posted to that Looper
                        // keeps being handled.
                        Looper.prepare();
                        PushInitializer.initUmeng(getApplicationContext());
                        Looper.loop();
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initStatistics() {
        if (AppPreferences.isYskdPolicyAccepted()) {
            StatConfig.setAppKey(this, "YOUR_MTA_APP_KEY");
        }
    }

    private void initHawk() {
        // Hawk is given getInstance(), so this must run after instance is assigned. Each launch
        // then resets the current-playing preference and stores 0 and 0 as the current course
        // lesson media.
        com.orhanobut.hawk.Hawk.init(getInstance()).build();

        AppPreferences.resetCurrentPlaying();
        AppPreferences.saveCourseLessonCurrentMedia(0L, 0L);
    }


    private void initDeferred() {
        // instance must be set before anything calls getInstance() (initHawk, initYouzan, FileDownloader.setup). It
        // is still null while initLibraries() runs, because that runs first.
        instance = this;
        mContext = this;
        appContext = this;
        try {
            // Glide then tags views with this fixed id, so its view targets do not overwrite other
            // setTag values; a failure is only printed.
            com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.tag_glide);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            initHawk();
            UserSession.init(this.getApplicationContext());
            SharedPreferences userPreferences = UserSession.getUserPreferencesInstance();
            SharedPreferences.Editor editor = userPreferences.edit();

            // A pending session_login flag is consumed: the flag is cleared, sid is restored from
            // old_sid (empty if absent) and committed synchronously, then cookies for the API base
            // URL are resynced. Example: session_login=true and old_sid="abc" end as
            // session_login=false and sid="abc".
            if (userPreferences.getBoolean("session_login", false)) {
                editor.putBoolean("session_login", false);
                editor.putString("sid", userPreferences.getString("old_sid", ""));
                editor.commit();
                AppUtils.syncCookies(BPlusApplication.this, AppUtils.getApiBaseUrl(), UserSession.getSid());
            }
        } catch (Exception e) {
        }

        try {
            StartupHelper.initialize(this);
        } catch (Exception e) {
        }

        // get channel
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data, metaData is null and the resulting exception is
            // swallowed; the channel is only logged, never stored.
            String UMENG_CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
            com.orhanobut.logger.Logger.d("UMENG_CHANNEL : " + UMENG_CHANNEL);
        } catch (Exception e) {

        }

        // GreenDAO SQLite Stuff
        try {
            // Opening a writable db runs DbOpenHelper's upgrade or downgrade handling when the
            // schema version changed; any failure leaves daoSession null.
            DbOpenHelper helper = new DbOpenHelper(this, this, "bplus-db");
            org.greenrobot.greendao.database.Database db = helper.getWritableDb();
            daoSession = new DaoMaster(db).newSession();
        } catch (Exception e) {

        }

        try {
            initServices();
        } catch (Exception e) {
        }
        // This call is not wrapped like the steps above, so an exception here propagates out of
        // onCreate.
        FileDownloader.setup(BPlusApplication.getInstance());


        // Registered after services start; no activity exists yet while Application.onCreate runs,
        // so no start is missed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        com.yhao.floatwindow.simple.FloatWindowUtils.Companion.init();
    }

    /**
     * Runs first in onCreate, before initDeferred assigns instance; calls here that need a context
     * pass this, since getInstance() would still return null.
     */
    private void initLibraries() {
        DeviceCompat.Companion.installWatchdogFilter();
        DeviceCompat.Companion.stopFinalizerWatchdog();
        DeviceCompat.Companion.setWebViewSuffix(BPlusApplication.this);
        PushInitializer.initSdks(this);
    }

    private void registerWxApp() {
        if (AppPreferences.isYskdPolicyAccepted()) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    private class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * Goes up in onActivityStarted and down in onActivityStopped, so zero means no activity is
         * between start and stop.
         */
        private int startedActivityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (activity != null) {
                LogUtils.d("\n Act-lifecle: " + activity.getComponentName() + " onActivityCreated; cur in " + Thread.currentThread().getName());
                // The current user is refreshed on every activity creation, including recreation
                // after a configuration change.
                AppUtils.refreshCurrentUser();
            }

        }

        @Override
        public void onActivityStarted(Activity activity) {
            ++startedActivityCount;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

            --startedActivityCount;

            // Playback time is reported only when the stop that brings the count to zero is
            // MainActivity's. Example: Main and Detail started (2); Detail stops (1), then Main
            // stops (0) and reports. If Main stops first (1) and Detail stops last (0), nothing is
            // reported.
            if (activity.getClass() == MainActivity.class && startedActivityCount == 0) {
                LogUtils.d("app in background");

                // 停留/播放时长
                final Long now = System.currentTimeMillis();
                // Reports the span from LocalPlayback.playStartTime to now for the floating
                // player's current media and schedule. The callback moves playStartTime to now, so
                // the next report starts where this one ended and the same time is not counted
                // twice.
                RecordHelper.Companion.reportRecord(AudioFloatHelper.Companion.getInstance().getMediaId(),
                        AudioFloatHelper.Companion.getInstance().getScheduleId(), LocalPlayback.playStartTime, now, new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                            @Override
                            public kotlin.Unit invoke() {
                                LocalPlayback.playStartTime = now;
                                return null;
                            }
                        });
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity != null) {
                LogUtils.d("\n Act-lifecle: " + activity.getComponentName() + " onActivityDestroyed; cur in " + Thread.currentThread().getName());
            }
        }
    }

    public void addSubscription(Subscription ds) {
        // Null subscriptions are ignored.
        if (ds != null) {
            subscriptions.add(ds);
        }
    }

    public HttpProxyCacheServer getProxyCacheServer() {
        // Built on the first call; if creation throws, null is returned and the next call tries
        // again.
        if (proxyCacheServer == null) {
            proxyCacheServer = createProxyCacheServer();
        }
        return proxyCacheServer;
    }

    private HttpProxyCacheServer createProxyCacheServer() {
        HttpProxyCacheServer server = null;
        try {
            server = new HttpProxyCacheServer(this);
        } catch (Exception e) {
            return null;
        }

        return server;
    }

    /**
     * Any exception from the SDK check counts as not ready, so this never throws.
     */
    public boolean isYouzanReady() {
        try {
            // call sdk
            return YouzanSDK.isReady();
        } catch (Exception e) {
            return false;
        }

    }

    public void unsubscribeAll() {
        if (!subscriptions.isEmpty()) {
            // Each stored subscription is cancelled in insertion order.
            for (Subscription ds : subscriptions) {
                if (ds != null) {
                    ds.unsubscribe();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        // The hook is installed before super.onCreate(), so it is in place before any later code
        // in this method.
        HookHelper.installHook("hook-Application", this.getApplicationContext());
        super.onCreate();

        // Despite the variable name, the runnable runs synchronously right after initLibraries, so
        // all of initDeferred completes on the main thread before onCreate returns.
        Runnable deferredWork = () -> {
            initDeferred();
        };

        initLibraries();
        deferredWork.run();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.d("onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtils.d("onTerminate");
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void playVideo(String srcUrl) {
        // Cancels every earlier download first, so only the most recent video is prefetched.
        unsubscribeAll();

        if (!TextUtils.isEmpty(srcUrl)) {
            HttpProxyCacheServer server = getInstance().getProxyCacheServer();
            // The download goes through the proxy URL so the proxy writes the bytes into its
            // cache; a null server or an already cached URL skips the download. Example: an empty
            // srcUrl only cancels earlier downloads.
            if (server != null && !server.isCached(srcUrl)) {
                Subscription ds = VideoDownloader.downloadVideo(server.getProxyUrl(srcUrl));
                addSubscription(ds);
            }
        }
    }


    public static void registerWebpDecoders(Context context) {
        try {
            WebpResourceDecoder bitmapDecoder = new WebpResourceDecoder(context);
            WebpBytebufferDecoder byteBufferDecoder = new WebpBytebufferDecoder(context);

            Registry registry =  com.bumptech.glide.Glide.get(context).getRegistry();
            // prepend puts these decoders ahead of Glide's defaults for InputStream and ByteBuffer
            // sources decoded to Drawable, so they get the first try at WebP data.
            registry.prepend(InputStream.class, Drawable.class, bitmapDecoder);
            registry.prepend(ByteBuffer.class, Drawable.class, byteBufferDecoder);
        } catch (Exception e) {
            // Failures are reported rather than thrown, so startup continues without the WebP
            // decoders.
            CrashReporter.INSTANCE.report(e);
        }
    }
}
