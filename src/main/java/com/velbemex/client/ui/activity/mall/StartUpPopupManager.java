/*
 * Fetches launch popups for the app version and the stored ad location codes, then walks them in
 * list order and stops at the first entry that shows or claims a popup, reporting true through
 * hasPopup. If no entry stops the walk, or the request fails, false is reported; a null list
 * returns without calling hasPopup at all. Popup payloads arrive as Gson LinkedTreeMaps and are
 * turned into StartUpAdvVo or AppNoticeVo by buildPopupData and the get*Field readers. Per-id show
 * counts live in the global SharedPreferences under the "startUpAdvId" and "appNoticeId" prefixes.
 * The shouldShow checks read these counts and the record methods increment them.
 */
package com.velbemex.client.ui.activity.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.internal.LinkedTreeMap;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUpdater;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.entity.AppNoticeVo;
import com.velbemex.client.entity.AppPopupQueryVo;
import com.velbemex.client.entity.AppPopupViewVo;
import com.velbemex.client.entity.StartUpAdvVo;
import com.velbemex.client.request.AppPopupRequests;
import com.velbemex.client.ui.activity.MainActivity;
import com.velbemex.client.widget.pop.address.ProbationPop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kt.widget.pop.memberinfo.MemberKgAuthPop;

public class StartUpPopupManager {
    /**
     * Only map payloads are parsed, and an ad is used only if its id has no recorded show. The
     * method returns true as soon as the image load starts; the popup and its show record come
     * later in onResourceReady, so a load that never completes shows nothing even though the walk
     * has already stopped.
     */
    private static boolean showStartUpAdv(AppPopupViewVo appPopup, MainActivity activity) {
        if (appPopup.appPopupData instanceof LinkedTreeMap) {
            Object object = buildPopupData(appPopup);
            if (object instanceof StartUpAdvVo && shouldShowStartUpAdv((StartUpAdvVo) object)) {
                StartUpAdvVo startUpAdvVo = (StartUpAdvVo) object;
                // Both size arguments come from the first element of getScreenSize, and ".png" is
                // appended to the URL. If that element is 1080, the arguments are 720 (two thirds)
                // and 1080.
                String imageUrl = AppUtils.getImageUrl(startUpAdvVo.getCoverImg(), AppUtils.getScreenSize(activity)[0] * 2 / 3, AppUtils.getScreenSize(activity)[0]) + ".png";
                Glide.with(activity).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        activity.showAdvPop(resource, startUpAdvVo);
                        recordStartUpAdvShown(startUpAdvVo);
                    }
                });
                return true;
            }
        }
        return false;
    }

    private static boolean showMemberExpirePopup(AppPopupViewVo appPopup, MainActivity activity) {
        // The payload is a JSON number, which Gson gives as a Double, and it is read as an expiry
        // time in epoch milliseconds. An expiry in the past, or exactly now, never shows.
        if (appPopup.appPopupData != null && appPopup.appPopupData instanceof Double) {
            long expireDate = (long) ((Double) appPopup.appPopupData).doubleValue();
            long currentTime = System.currentTimeMillis();
            if (expireDate > currentTime) {
                // show expire date pop only if member is valid within 30 days
                long days = (expireDate - currentTime) / 1000 / 3600 / 24;
                if (days <= 30 && AppPreferences.getMemberExpire() != expireDate) {
                    activity.showMemberExpire();
                    AppPreferences.saveMemberExpire(expireDate);
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean showAppNoticePopup(AppPopupViewVo appPopup, MainActivity activity) {
        // This always returns false, so an APP_NOTICE entry never stops the walk, even after its
        // payload is parsed and its show count is checked.
        if (appPopup.appPopupData instanceof LinkedTreeMap) {
            Object obj = buildPopupData(appPopup);
            if (obj != null && obj instanceof AppNoticeVo && shouldShowAppNotice((AppNoticeVo) obj)) {
                // app notices are not shown from the popup queue
            }
        }
        return false;
    }

    public static void showPendingAppNotice(MainActivity activity) {
        // Both stored values are read into locals before saveUpdateAppNotice(null, null) is
        // called, so the pending pair is acted on from the locals. With no file name, the app
        // store opens only if a notice was stored. With a file name but no notice, the app store
        // opens too.
        AppNoticeVo appNotice = AppPreferences.getUpdateAppNotice();
        String apkName = AppPreferences.getUpdateFile();
        AppPreferences.saveUpdateAppNotice(null, null);
        if (apkName == null) {
            if (appNotice != null) {
                AppUpdater.openAppStore();
            }
            return;
        }
        if (appNotice != null) {
            // The show-count check and the update popup run on the UI thread, and the count is
            // recorded only when the popup is actually shown.
            activity.runOnUiThread(()-> {
                if (shouldShowAppNotice(appNotice)) {
                    activity.showUpdatePop(appNotice, apkName);
                    recordAppNoticeShown(appNotice);
                }
            });
        } else {
            AppUpdater.openAppStore();
        }
    }

    /**
     * !!! Synchronous read and write
     */
    @SuppressLint("ApplySharedPref")
    private static void recordStartUpAdvShown(StartUpAdvVo startUpAdvVo) {
        // Reads the current count for this ad id, defaulting to 0, and stores count + 1. commit()
        // is used instead of apply(), which is why ApplySharedPref is suppressed.
        SharedPreferences preferences = UserSession.getGlobalPreferences();
        Integer showTimes = preferences.getInt("startUpAdvId" + startUpAdvVo.getId(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("startUpAdvId" + startUpAdvVo.getId(), showTimes + 1);
        editor.commit();
    }

    public static void showPopups(MainActivity activity, Function1<Boolean, Unit> hasPopup) {
        AppPopupQueryVo queryVo = new AppPopupQueryVo(com.blankj.utilcode.util.AppUtils.getAppVersionName(), AppPreferences.getAdvAdcode(), AppPreferences.getAdvCitycode());
        AppPopupRequests.loadAppPopups(queryVo, new ErrorHandlingSubscriber<ArrayList<AppPopupViewVo>>() {
            @Override
            public void onSuccess(ArrayList<AppPopupViewVo> popups) {
                // Returns without invoking hasPopup, so a caller waiting on it gets no answer for
                // a null list.
                if (popups == null) return;
                for (AppPopupViewVo appPopup : popups) {
                    // Entries that are null or have an empty type are skipped; types matched by no
                    // case fall out of the switch and the walk goes on.
                    if (appPopup == null || TextUtils.isEmpty(appPopup.appPopupType)) continue;
                    switch (appPopup.appPopupType) {
                        case "STARTUP_ADV": {
                            if (showStartUpAdv(appPopup, activity)) {
                                if (hasPopup != null) hasPopup.invoke(true);
                                return;
                            }
                            continue;
                        }
                        case "PUSH_PERMISSION": {
                            if (showNotificationPermissionPop(activity)) {
                                if (hasPopup != null) hasPopup.invoke(true);
                                return;
                            }
                            continue;
                        }
                        case "MEMBER_EXPIRE_DATE": {
                            // Trial members skip the expiry popup, yet the walk still stops and
                            // reports true.
                            if (UserSession.isMemberPTrail() || UserSession.isMemberGTrail()) {
                                com.blankj.utilcode.util.LogUtils.i("member trial dismis expire pop");
                                if (hasPopup != null) hasPopup.invoke(true);
                                return;
                            }
                            if (showMemberExpirePopup(appPopup, activity)) {
                                if (hasPopup != null) hasPopup.invoke(true);
                                return;
                            }
                            continue;
                        }
                        case "APP_NOTICE": {
                            if (showAppNoticePopup(appPopup, activity)) {
                                if (hasPopup != null) hasPopup.invoke(true);
                                return;
                            }
                            continue;
                        }
                        // Auth and trial types always stop the walk and report true, even when the
                        // popup called here decides not to show.
                        case "TEACHER_AUTH":
                        case "HEADMASTER_AUTH": {
                            showMemberKgAuthPop(activity, appPopup.appPopupType);
                            if (hasPopup != null) hasPopup.invoke(true);
                            return;
                        }
                        case "G1_TRIAL_LTE_3":
                        case "G1_TRIAL_GT_3_LTE_5": {
                            showTrialPop(activity, appPopup.appPopupType, appPopup.appPopupData);
                            if (hasPopup != null) hasPopup.invoke(true);
                            return;
                        }
                    }
                }
                if (hasPopup != null) hasPopup.invoke(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (hasPopup != null) hasPopup.invoke(false);
            }
        });
    }

    private static StartUpAdvVo toStartUpAdv(AppPopupViewVo popupViewVo) {
        StartUpAdvVo startUpAdvVo = new StartUpAdvVo();
        // A missing or unparseable id gives -1, and the method returns null. Other long fields
        // default to -1 when absent, and string fields are null when absent.
        LinkedTreeMap<String, Object> details = (LinkedTreeMap<String, Object>) popupViewVo.appPopupData;
        long id = getLongField(details, "id");
        if (id == -1) return null;
        startUpAdvVo.setId(id);
        startUpAdvVo.setName(getStringField(details, "name"));
        startUpAdvVo.setCoverImg(getStringField(details, "coverImg"));
        startUpAdvVo.setAdvType(getStringField(details, "advType"));
        startUpAdvVo.setUrl(getStringField(details, "url"));
        startUpAdvVo.setFolderId(getLongField(details, "folderId"));
        startUpAdvVo.setPinId(getLongField(details, "pinId"));
        startUpAdvVo.setLessonId(getLongField(details, "lessonId"));
        startUpAdvVo.setProductId(getLongField(details, "productId"));
        startUpAdvVo.setBroadcastId(getLongField(details, "broadcastId"));
        startUpAdvVo.setCourseId(getLongField(details, "courseId"));
        startUpAdvVo.setCourseLessonId(getLongField(details, "courseLessonId"));
        startUpAdvVo.setMiniProgPath(getStringField(details, "miniProgPath"));

        return startUpAdvVo;
    }

    @SuppressLint("ApplySharedPref")
    private static void recordAppNoticeShown(AppNoticeVo appNoticeVo) {
        SharedPreferences preferences = UserSession.getGlobalPreferences();
        // Same counter scheme as recordStartUpAdvShown, keyed by notice id instead.
        Integer showTimes = preferences.getInt("appNoticeId" + appNoticeVo.getId(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("appNoticeId" + appNoticeVo.getId(), showTimes + 1);
        editor.commit();
    }

    /**
     * A notice shows while its recorded count is below its showTimes: with showTimes 3 it appears
     * at counts 0, 1 and 2. If showTimes is missing, getLongField gives -1, so the notice is never
     * shown.
     */
    private static boolean shouldShowAppNotice(AppNoticeVo appNoticeVo) {
        Integer showTimes = UserSession.getGlobalPreferences().getInt("appNoticeId" + appNoticeVo.getId(), 0);
        return showTimes < appNoticeVo.getShowTimes();
    }

    /**
     * The type string is first mapped to 0 for STARTUP_ADV or 1 for APP_NOTICE, and then the
     * matching converter runs. Any other type returns null. The switch on the string needs a
     * non-null type, which showPopups filters for before any handler is called.
     */
    private static Object buildPopupData(AppPopupViewVo appPopup) {
        int appPopupType = -1;
        switch (appPopup.appPopupType) {
            case "STARTUP_ADV":
                appPopupType = 0;
                break;
            case "APP_NOTICE":
                appPopupType = 1;
                break;
        }
        switch (appPopupType) {
            case 0: {
                return toStartUpAdv(appPopup);
            }
            case 1: {
                return toAppNotice(appPopup);
            }
        }
        return null;
    }

    /**
     * Only a count of 0 passes, so each ad id shows at most once for as long as its preference
     * entry exists.
     */
    private static boolean shouldShowStartUpAdv(StartUpAdvVo startUpAdvVo) {
        Integer showTimes = UserSession.getGlobalPreferences().getInt("startUpAdvId" + startUpAdvVo.getId(), 0);
        return showTimes == 0;
    }

    /**
     * A String value gives true only for exactly "true", false for any other non-empty text, and
     * null when empty. A Boolean value is returned as it is, and any other type or a missing key
     * gives null.
     */
    private static Boolean getBooleanField(LinkedTreeMap<String, Object> appInfo, String key) {
        Boolean booleanValue = null;
        if (appInfo.get(key) instanceof String) {
            try {
                String strVal = (String) appInfo.get(key);
                if (!TextUtils.isEmpty(strVal)) {
                    booleanValue = TextUtils.equals("true", strVal);
                }
            } catch (Exception e) {
            }
        }
        if (appInfo.get(key) instanceof Boolean) {
            try {
                booleanValue = (Boolean) appInfo.get(key);
            } catch (Exception e) {
            }
        }
        return booleanValue;
    }

    private static AppNoticeVo toAppNotice(AppPopupViewVo popupViewVo) {
        AppNoticeVo appNoticeVo = new AppNoticeVo();
        LinkedTreeMap<String, Object> details = (LinkedTreeMap<String, Object>) popupViewVo.appPopupData;
        long id = getLongField(details, "id");
        if (id == -1) return null;
        appNoticeVo.setId(id);
        appNoticeVo.setUrl(getStringField(details, "url"));
        appNoticeVo.setMsg(getStringField(details, "msg"));
        appNoticeVo.setShowTimes((int) getLongField(details, "showTimes"));
        appNoticeVo.setPlatform(getStringField(details, "platform"));
        appNoticeVo.setForceClose(getBooleanField(details, "forceClose"));
        return appNoticeVo;
    }

    /**
     * Acts only for G trial members. G1_TRIAL_LTE_3 picks the invite kind and any other type picks
     * the consult kind. The popup is shown only when the stored flag "key_mg_login_" differs from
     * today's yyyy_MM_dd string, so it shows at most once per calendar day, in the default locale.
     */
    public static void showTrialPop(Activity activity, String appPopupType, Object appPopupData) {
        if (UserSession.isMemberGTrail()) {
            int trialGid = "G1_TRIAL_LTE_3".equals(appPopupType) ? ProbationPop.Companion.getInviteKind() : ProbationPop.Companion.getConsultKind();
            SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
            String date = format.format(System.currentTimeMillis());
            if (AppPreferences.isUserFlagChanged("key_mg_login_", date)) {
                AppPreferences.saveUserFlag("key_mg_login_", date);
                ProbationPop.Companion.showPopForKind(activity, trialGid, null, appPopupData);
            }
        }
    }

    /**
     * Returns null for a missing key, and "" when the value is not a String and the cast throws.
     */
    private static String getStringField(LinkedTreeMap<String, Object> appInfo, String key) {
        try {
            return (String) appInfo.get(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shows only when notifications are disabled for the app and the first-launch flag is set.
     */
    private static boolean showNotificationPermissionPop(MainActivity activity) {
        NotificationManagerCompat notification=NotificationManagerCompat.from(activity);
        boolean isOpened=notification.areNotificationsEnabled();
        if (!isOpened&&AppPreferences.isFirstLaunch()){
            activity.showOpenNotice();
            return true;
        }
        return false;
    }

    /**
     * A String value is parsed, so "42" gives 42. A Double is truncated toward zero, so 3.9 gives
     * 3. A missing key, an unparseable string or any other type gives -1, which cannot be told
     * apart from a stored -1.
     */
    private static long getLongField(LinkedTreeMap<String, Object> appInfo, String key) {
        long value = -1;
        if (appInfo.get(key) instanceof String) {
            String strValue = (String) appInfo.get(key);
            try {
                value = Long.parseLong(strValue);
            } catch (Exception e) {
            }
        }
        if (appInfo.get(key) instanceof Double) {
            try {
                value = (long) ((Double) appInfo.get(key)).doubleValue();
            } catch (Exception e) {
            }
        }
        return value;
    }

    private static void showMemberKgAuthPop(MainActivity activity, String authType) {
        // Skips the popup once the stored flag says it has been shown. Otherwise the popup is
        // centered over the activity's header view.
        if (AppPreferences.isKgAuthPostPopShown()) return;
        MemberKgAuthPop pop = new MemberKgAuthPop(activity);
        pop.applyAuthType(authType);
        pop.showAtLocation(activity.getHeaderView(), Gravity.CENTER, 0, 0);
    }
}
