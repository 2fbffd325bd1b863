/*
 * Supplies common behaviour for the app's screens. onCreate registers the screen with EventBus
 * and, once the policy flag is accepted, starts the Umeng push agent; onDestroy dismisses any
 * loading popup and unregisters. setContentView runs applyStatusBar, so the status-bar style
 * chosen by statusBarFlag and the two enable flags takes effect each time a layout id is set. The
 * single popWindow field is shared by showLoadingPop, showLoadingPopup and dismissLoadingPop. Rx
 * subscriptions added through addSubscription are unsubscribed and cleared on each onPause. Back
 * presses either relaunch MainActivity or defer to an optional BackPressCallback, and push aliases
 * and tags go to both Umeng and JPush on background threads.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.Transformation;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppConstants;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.PointType;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.event.PaymentInfo;
import com.velbemex.client.event.RefreshEvent;
import com.velbemex.client.jpush.JPushTags;
import com.velbemex.client.login.pop.LoadingPopWindow;
import com.velbemex.client.login.pop.LoadingPopWindowOnlyText;
import com.velbemex.client.login.pop.LoadingPopWindowWithText;
import com.velbemex.client.widget.pop.address.AddressDataManager;
import com.velbemex.client.widget.pop.base.BasePopWindow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kt.base.loadmore.LoadingCallback;

import retrofit2.Response;

import rx.Subscription;

import sdk.SdkInitializer;

import app.image.ImageLoader;
import app.point.PointConfig;
import app.draft2.CrashReporter;

public class BaseActivity extends AppCompatActivity implements LoadingCallback {
    /**
     * Assigned only at the end of onCreate, so inflateView, showDebugInfo and restartToMain see
     * null if they run before that.
     */
    protected Activity activity;
    protected LayoutInflater layoutInflater;
    /**
     * Created lazily by the first loading call and then reused; whichever method creates it fixes
     * its concrete type for the life of the screen.
     */
    protected BasePopWindow popWindow;
    /**
     * When true, shouldReturnToMain is true whatever else holds, so a back press relaunches
     * MainActivity.
     */
    public boolean forceExit = false;
    /**
     * Set to true on focus gain; nothing in this class sets it back to false.
     */
    protected boolean hasWindowFocus = false;
    /**
     * Makes onFirstFocus and the debug label run only once per instance.
     */
    protected boolean focusHandled = false;
    /**
     * Read through isStatusBarFlagSet by applyStatusBar; the default false selects the
     * semi-transparent status bar.
     */
    protected boolean statusBarFlag = false;
    // checked in setStatusBarColor2
    protected boolean statusBarColorEnabled = true;
    // checked in setImmersiveUi
    protected boolean immersiveEnabled = true;
    /**
     * Cleared in onStop when no app process is in the foreground, and set again in onResume.
     */
    private boolean inForeground = true;
    /**
     * Created in onCreate, so addSubscription before super.onCreate throws NullPointerException;
     * emptied on every onPause and by unsubscribeAll.
     */
    private List<Subscription> subscriptions;
    /**
     * Uptime in milliseconds of the previous isDoubleBackPress call; starts at 0.
     */
    private long lastBackPressTime;
    /**
     * Set only in onCreate and only when the policy flag is accepted; the push methods use it
     * inside a try on a worker thread, so any exception there goes to CrashReporter.
     */
    public PushAgent pushAgent;
    protected BackPressCallback backPressCallback;

    /**
     * Consulted only when shouldReturnToMain is false; returning false swallows the back press.
     */
    public interface BackPressCallback {
        boolean allowBack();
    }


    /**
     * Re-runs the SDK setup, layout sizing and address loading, ignoring any exception so the
     * relaunch still happens, then opens MainActivity and finishes this screen.
     */
    private void restartToMain() {
        try {
            // re-initialize SDKs before returning to the main screen
            YouzanSDK.init(
                    activity,
                    "YOUR_YOUZAN_CLIENT_ID",
                    new YouzanBasicSDKAdapter()
            );
            SdkInitializer.init();
            ScreenUtil.computeLayoutSizes(activity);
            AddressDataManager.getInstance().loadData(activity);
        } catch (Exception e) {

        }


        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK; with both set, every activity in
        // the task is removed and MainActivity becomes the only screen in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * Only in the test environment, adds a red label with the concrete screen class name on top of
     * the content view, padded 15dp from the top and left; it runs once from the first window
     * focus, and that caller swallows any exception.
     */
    private void showDebugInfo() {
        View decorView = getWindow().getDecorView();

        if (AppConstants.isTestEnvironment()) {
            if (decorView instanceof ViewGroup) {
                ViewGroup parent = decorView.findViewById(android.R.id.content);
                TextView t = new TextView(activity);

                t.setPadding(ConvertUtils.dp2px(15.0F), ConvertUtils.dp2px(15.0F), 0, 0);
                t.setTextColor(activity.getResources().getColor(R.color.red));
                t.setText("\n" + "info: " + this.getClass().getSimpleName());

                parent.addView(t);
            }

        }

    }

    /**
     * && binds tighter than ||, so this is true in any of three cases: a screen other than
     * MainActivity is the root of its task, third-party setup is not ready while the policy is
     * accepted, or forceExit is set. Example: a detail screen that is the only entry in its task
     * has isTaskRoot true, so back relaunches MainActivity.
     */
    private boolean shouldReturnToMain() {
        return !(this instanceof MainActivity) && isTaskRoot() || !BPlusApplication.getInstance().thirdPartyReady && AppPreferences.isYskdPolicyAccepted() || forceExit;
    }

    /**
     * Requires popWindow to be non-null. If the popup is still not showing after the first
     * attempt, one retry is posted to the content view with zero delay, so it runs on a later pass
     * of the main-thread queue and re-checks both conditions.
     */
    private void showLoadingPopup() {
        if (!popWindow.isShowing() && !isFinishing()) {
            popWindow.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
            if (!popWindow.isShowing() && !isFinishing()) {
                getHeaderView().postDelayed(() -> {
                    if (!popWindow.isShowing() && !isFinishing()) {
                        popWindow.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
                    }
                }, 0);
            }

        }
    }

    @Override
    public void showLoadingPop() {
        // A plain LoadingPopWindow is created only when no popup exists; an existing text popup is
        // reused unchanged.
        if (popWindow == null) {
            popWindow = new LoadingPopWindow(this);
        }
        showLoadingPopup();
    }

    @Override
    public boolean dismissLoadingPop() {

        // Returns true whenever a popup object exists, even if it was not showing. The field is
        // kept, so the next show call reuses the same popup.
        if (popWindow != null) {
            if (popWindow.getAnimatedView() != null) {
                popWindow.getAnimatedView().clearAnimation();
            }
            popWindow.dismissWithAnimation();
            return true;
        }
        return false;
    }

    /**
     * Only the process whose name equals the package name counts, so processes with a ":suffix"
     * name are ignored; a null process list returns false.
     */
    public boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
            if (process.processName.equals(packageName) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects a non-null user with a non-null id. Binds the push alias to the user id only once
     * the policy is accepted, and posts RefreshEvent in every case.
     */
    public void onUserLogin(UserVo loggedInUser) {
        UserSession.saveUserSession(loggedInUser);
        UserSession.saveUserInfo(loggedInUser);
        if (AppPreferences.isYskdPolicyAccepted())
            setPushAlias(loggedInUser.getId().toString());
        EventBus.getDefault().post(new RefreshEvent(loggedInUser.getId()));
    }

    /**
     * commit() writes synchronously, so the cleared sid is stored before ApiClient.clearRetrofit
     * runs.
     */
    public void clearLoginState() {
        SharedPreferences.Editor editor = UserSession.getUserPreferencesInstance().edit();
        editor.remove("sid");
        editor.putBoolean("IsLoggedIn", false);
        editor.commit();
        ApiClient.clearRetrofit();
    }

    /**
     * Considers only Set-Cookie values that contain "sid" and neither excluded marker, then
     * returns the first ';' segment that starts with "sid", trimmed. Example: "sid=abc; Path=/;
     * HttpOnly" gives "sid=abc". Returns an empty string when no value matches.
     */
    public String extractSessionCookie(Response response) {
        List<String> cookies = response.headers().values("set-cookie");
        for (String c : cookies
                ) {
            if (c.contains("sid") && !c.contains("1970") && !c.contains("deleteMe")) {
                List<String> arr = Arrays.asList(c.split(";"));
                for (String entity : arr
                        ) {
                    if (entity.trim().startsWith("sid")) {
                        return entity.trim();
                    }
                }
            }

        }
        return "";
    }

    //region *** UI helpers ***

    /** This screen as a context, as the Kotlin screens name it (mContext). */
    public Activity getMContext() {
        return this;
    }

    public View getHeaderView() {
        // The content FrameLayout; it also serves as the anchor the loading popup is centred on.
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /** The content view, as the Kotlin screens name it (rootView). */
    public View getRootView() {
        return getHeaderView();
    }


    // 自定义
    public View inflateView(int rid, ViewGroup viewGroup) {
        // Builds the inflater lazily from activity. Inflating with attachToRoot false applies the
        // parent's layout params, but the caller must add the view; if no inflater can be built, a
        // bare TextView is returned.
        if (layoutInflater == null) {
            if (activity != null) {
                layoutInflater = LayoutInflater.from(activity);
            }
        }
        if (layoutInflater != null) {
            return layoutInflater.inflate(rid, viewGroup, false);
        } else {
            return new TextView(activity);
        }

    }

    //endregion

    protected boolean isStatusBarFlagSet() {
        return statusBarFlag;
    }

    /**
     * Calls the framework back handling directly, bypassing this class's override with its
     * relaunch check and callback, and finishes the screen if that call throws.
     */
    protected void backPressSafely() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    //region ***StatusBar && lifecycle***

    protected void setTransparentStatusBar() {
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
        // setStatusBarColor to take effect on API 21+; the bar becomes semi-transparent black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#8c000000"));

        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so it applies to the transition into this screen;
        // hasTransition false skips it.
        if (hasTransition()) overridePendingTransition(getEnterAnim(), getExitAnim());
        super.onCreate(savedInstanceState);
        try {
            if (usesEventBus()) {
                // Unregistering first keeps a repeat registration from throwing; any registration
                // exception is swallowed, so a screen with no event handlers still opens.
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
        }

        // If the policy is not accepted, pushAgent stays null.
        if (AppPreferences.isYskdPolicyAccepted()) {
            pushAgent = PushAgent.getInstance(getApplicationContext());
            pushAgent.onAppStart();
        }

        subscriptions = new ArrayList<>();
        activity = this;
    }


    /**
     * Updates the timestamp on every call and reports whether it came within 1000 ms of the
     * previous one. Example: calls at uptime 5000 and 5800 differ by 800, so true; a third call at
     * 7000 differs by 1200, so false. Uptime is not affected by wall-clock changes.
     */
    protected boolean isDoubleBackPress() {
        long currentTime = SystemClock.uptimeMillis();
        long timeDiff = currentTime - lastBackPressTime;
        lastBackPressTime = currentTime;
        return timeDiff <= 1000;
    }

    public void setBackPressCallback(BackPressCallback backPressCallback) {
        this.backPressCallback = backPressCallback;
    }

    @Override
    public void onBackPressed() {


        if (shouldReturnToMain()) {
            restartToMain();
        } else {
            try {
                if (backPressCallback == null || backPressCallback.allowBack()) {
                    super.onBackPressed();
                }
            } catch (IllegalStateException e) {
                supportFinishAfterTransition();
            }
        }
    }

    /**
     * Used with getExitAnim when this screen opens, in onCreate.
     */
    protected int getEnterAnim() {
        return R.anim.activity_fade_in;
    }

    protected int getExitAnim() {
        return R.anim.fade_out;
    }

    /**
     * Used with getFinishExitAnim in finish; 0 means no animation for the screen revealed
     * underneath.
     */
    protected int getFinishEnterAnim() {
        return 0;
    }

    protected int getFinishExitAnim() {
        return R.anim.activity_fade_out;
    }

    /**
     * Subclasses return false to skip registration; onDestroy still unregisters whenever the
     * screen is registered.
     */
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * Returning false turns off both the opening and the finishing animation override.
     */
    protected boolean hasTransition() {
        return true;
    }


    protected void onDestroy() {
        // Dismissed before super.onDestroy so the popup window does not outlive this screen's
        // window.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    public void finish() {
        super.finish();
        // Must come right after super.finish to apply to the closing transition.
        if (hasTransition()) overridePendingTransition(getFinishEnterAnim(), getFinishExitAnim());
    }


    protected void onPause() {

        super.onPause();

        // The page name comes from AppUtils.getTopActivityName, not from this class, and
        // MainActivity is left out of page tracking.
        if (!"MainActivity".equals(AppUtils.getTopActivityName())) {
            MobclickAgent.onPageEnd(AppUtils.getTopActivityName());
        }
        MobclickAgent.onPause(this);

        // Cancelling here means a response arriving after the screen leaves the foreground is not
        // delivered; subscriptions added later build up until the next pause.
        for (Subscription ds : subscriptions) {
            ds.unsubscribe();
        }
        subscriptions.clear();
    }

    protected void onResume() {
        super.onResume();


        // Mirrors onPause, so each page start tracked here has a matching page end there.
        if (!"MainActivity".equals(AppUtils.getTopActivityName())) {
            MobclickAgent.onPageStart(AppUtils.getTopActivityName());
        }
        MobclickAgent.onResume(this);

        if (!inForeground) {
            inForeground=true;
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
        // inForeground is cleared only when no foreground process of the app remains, not on every
        // stop.
        if(!isAppInForeground())
            inForeground =false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hasWindowFocus = true;
            // Only the first focus gain runs onFirstFocus and the debug label; later changes just
            // set hasWindowFocus.
            if (!focusHandled) {
                focusHandled = true;
                onFirstFocus();

                try {
                    showDebugInfo();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Hook for subclasses, run once per instance on the first window focus; empty here.
     */
    protected void onFirstFocus() {
    }

    // region *** status bar ***

    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);

        // Only this int overload is overridden, so setContentView(View) does not apply status-bar
        // styling.
        applyStatusBar();
    }

    protected void applyStatusBar() {
        // With the flag set, the colour step runs before setImmersiveUi, which then overwrites the
        // visibility flags that step set.
        if (isStatusBarFlagSet()) {
            setStatusBarColor2(getStatusBarColor());
            setImmersiveUi();
        } else {
            setTransparentStatusBar();
        }
    }

    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    protected void setStatusBarColor2(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            // Stable fullscreen layout together with fitsSystemWindows true lets the window draw
            // under the status bar while content stays padded below it.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            decor.setFitsSystemWindows(true);

            // set color
            if (statusBarColorEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(color);
            } else {
                getWindow().setStatusBarColor(Color.parseColor("#8c000000"));
            }
        }
    }

    protected void setImmersiveUi() {
        // Replaces the visibility flags rather than adding to them, so LAYOUT_STABLE from
        // setStatusBarColor2 is dropped; LIGHT_STATUS_BAR draws dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && immersiveEnabled)
            getWindow().getDecorView().setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    // endregion
    //endregion
    //region *** misc ui ***

    protected void loadImageById(int resId, ImageView view) {
        ImageLoader.Companion.loadResId(this,resId,view);
    }

    protected void loadImage(String url, ImageView targetView) {
        ImageLoader.Companion.loadWithPlaceholder(this,url,targetView);
    }

    protected void loadImageResized(String url, final int width, final int height, ImageView targetView) {
        ImageLoader.Companion.loadSizedWithPlaceholder(this,url,width,height,targetView);
    }


    protected void loadImageTransformed(String url, ImageView targetView, int angle, Transformation transformation) {
        ImageLoader.Companion.loadWithTransformation(this,url,targetView,0,0,transformation);
    }

    protected void loadImageResource(int id, ImageView targetView) {
        ImageLoader.Companion.loadResIdPlain(this,id,targetView);
    }

    protected void loadImages(int[] resId, ImageView[] ivs) {
        // Images and views are paired by index; when the lengths differ, it logs and loads
        // nothing.
        if (resId.length != ivs.length) {
            com.blankj.utilcode.util.LogUtils.d("长度不一样");
            return;
        }
        for (int i = 0; i < resId.length; i++) {
            loadImageById(resId[i], ivs[i]);
        }
    }

    public void showLoading(String text) {
        // Passing true means a newly created popup is the LoadingPopWindowWithText kind.
        showLoadingPopup(text, true);
    }

    /** Closes the loading popup that showLoading opened. */
    public void hideLoading() {
        dismissLoadingPop();
    }

    /**
     * The popup type is chosen only when the popup is first created. Later calls reuse it and only
     * update the text. A plain LoadingPopWindow created by showLoadingPop ignores text.
     */
    public void showLoadingPopup(String text, boolean withEntertain) {
        if (popWindow == null) {
            if (withEntertain) {
                popWindow = new LoadingPopWindowWithText(this, text);
            } else {
                popWindow = new LoadingPopWindowOnlyText(this, text);
            }
        }
        if (popWindow instanceof LoadingPopWindowWithText) {
            ((LoadingPopWindowWithText) popWindow).setLoadingText(text);
        }
        if (popWindow instanceof LoadingPopWindowOnlyText) {
            ((LoadingPopWindowOnlyText) popWindow).setLoadingText(text);
        }
        showLoadingPopup();
    }

    //endregion


    // region *** misc ***

    public void addSubscription(Subscription ds) {
        // Each added subscription is cancelled on the next onPause or unsubscribeAll.
        this.subscriptions.add(ds);
    }

    protected void unsubscribeAll() {
        for (Subscription ds : subscriptions) {
            ds.unsubscribe();
        }
        subscriptions.clear();
    }

    public void notifyPointEarned(Context context, PointType action) {
        // Only logged-in users are handled; PaymentInfo is posted after tryAward without checking
        // its result.
        if (UserSession.isLoggedIn()) {
            PointConfig.PointHelper.tryAward(context, action, true);
            EventBus.getDefault().post(new PaymentInfo());
        }
    }

    // endregion

    // region *** setPushAlias ***

    public void setPushAlias(String aliasId) {
        // Runs on a fresh thread for each call. The Umeng alias uses type "bplus" with an empty
        // callback, the JPush call uses sequence 1, and any exception goes to CrashReporter.
        new Thread(() -> {
            try {
                pushAgent.addAlias(aliasId, "bplus", (b, s) -> {
                });
                JPushInterface.setAlias(BPlusApplication.getInstance(), 1, aliasId);
            } catch (Exception e) {
                CrashReporter.INSTANCE.recordException(e);
            }
        }).start();
    }

    public void removePushAlias(String aliasId) {
        new Thread(() -> {
            try {
                pushAgent.deleteAlias(aliasId, "bplus", (b, s) -> {
                });
                // The JPush removal takes no alias value; aliasId is used only for Umeng.
                JPushInterface.deleteAlias(BPlusApplication.getInstance(), 1);
            } catch (Exception e) {
                CrashReporter.INSTANCE.recordException(e);
            }
        }).start();

    }

    // endregion

    // region *** setPushTag ***

    public void setPushTags(String tag) {
        new Thread(() -> {
            try {
                // Umeng receives the whole comma-separated string as a single tag, and this
                // happens before the empty check.
                pushAgent.getTagManager().addTags((isSuccess, result) -> {
                }, tag);
                if (StringUtils.isEmpty(tag)) return;
                // The LinkedHashSet keeps only valid tags, drops duplicates and keeps their order.
                // Example: "a,b,a" with both valid becomes {a, b}; JPush is called only when at
                // least one remains.
                String[] tags = tag.split(",");
                Set<String> availableTags = new LinkedHashSet<>();
                for (String t : tags) {
                    if (JPushTags.isValidTag(t)) {
                        availableTags.add(t);
                    }
                }
                if (!availableTags.isEmpty()) {
                    JPushInterface.setTags(BPlusApplication.getInstance(), 1, availableTags);
                }
            } catch (Exception e) {
                CrashReporter.INSTANCE.recordException(e);
            }
        }).start();
    }

    // HOME key opens the launcher directly
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down event is handled; other key actions and all other keys go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    // endregion
}
