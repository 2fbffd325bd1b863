/*
 * Keeps the app's small persistent state in Hawk. That state covers one-shot prompt flags,
 * playback position and lists, last-studied course data, per-user markers, update notices and a
 * video progress map. Most entries are a saver and a reader sharing one literal key, and the
 * reader's default decides the state before any save. Many prompt flags read true until a clear or
 * save writes false. Per-user keys join a prefix with the id from UserSession, so a value is seen
 * only by the same logged-in user. Only the policy flag goes to UserSession.getGlobalPreferences()
 * instead of Hawk.
 */
package com.velbemex.client.Utils;

import app.longimage.Logger;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.velbemex.client.entity.AppNoticeVo;
import com.velbemex.client.entity.CourseLessonVo;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.entity.UserBasicInfo;
import com.velbemex.client.event.AppNoticeUpdateEvent;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import app.draft2.AppVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import rx.schedulers.Schedulers;

/**
 * Static accessors over Hawk storage. Setters that go through
 * Observable.just(...).subscribeOn(Schedulers.io()) write on a background thread and drop any
 * error, so a get right after such a save may still return the earlier value. Getters supply a
 * default when a key is absent.
 */
public class AppPreferences {

    /**
     * Keys shared by the test-server setter and getter pairs below; changing a literal leaves the
     * value saved under the old one unreachable.
     */
    private final static String SP_KEY_BASE_TEST_URL = "base_test_url_key";
    private final static String SP_KEY_MODE_TEST = "mode_test";

    public static void saveVersionName(String name) {
        Hawk.put("key_version_name_", name);
    }

    /**
     * Returns false when no version has been recorded. Otherwise it parses both versions as
     * integers. If the current one is greater than the stored one and above 4, it records the
     * current version and returns false; otherwise it returns true. Example: stored "5" and
     * current "7" saves "7" and gives false, and the next call compares 7 with 7 and gives true. A
     * version that fails to parse skips the comparison and also gives true.
     */
    public static boolean shouldShowVersionComment() {
        String version = Hawk.get("version_comment_pop_");
        if (!StringUtils.isEmpty(version)) {
            String newVersion = AppVersion.Companion.getAppVersion();
            try {
                int newVersionInt = Integer.parseInt(newVersion);
                if (newVersionInt > Integer.parseInt(version) && newVersionInt > 4) {
                    saveVersionComment();
                    return false;
                }
            } catch (Exception e) {
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Records the current version, or "4" when it is empty; 4 is the same floor that
     * shouldShowVersionComment tests against.
     */
    public static void saveVersionComment() {
        String version = AppVersion.Companion.getAppVersion();
        if (!StringUtils.isEmpty(version)) {
            Hawk.put("version_comment_pop_", version);
        } else {
            Hawk.put("version_comment_pop_", String.valueOf(4));
        }
    }

    public static boolean isOpenSettingNoticeShownTwice() {
        int showCount = Hawk.get("is_show_twice_for_open_setting_notice", 0);
        return showCount >= 2;
    }

    /**
     * Counts up to 2 and no further, so isOpenSettingNoticeShownTwice turns true after two calls.
     * The read is synchronous but the write runs on the io scheduler, so two quick calls can both
     * read the same count and store it only once.
     */
    public static void incrementOpenSettingNoticeCount() {
        int showCount = Hawk.get("is_show_twice_for_open_setting_notice", 0);
        if (showCount < 2) {
            showCount++;
        }
        Observable.just(showCount).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put("is_show_twice_for_open_setting_notice", k), e -> {});
    }

    public static void setBaseTestUrl(String url) {
        Hawk.put(SP_KEY_BASE_TEST_URL, url);
    }

    /**
     * Returns a fixed default URL when nothing is saved or the read throws.
     */
    public static String getBaseTestUrl() {
        try {
            return Hawk.get(SP_KEY_BASE_TEST_URL, "http://test.server.example");
        } catch (Exception e) {
            return "http://test.server.example";
        }
    }

    /**
     * Yields null, not false, when the key was never saved; false comes back only if the read
     * throws, so callers must handle a null Boolean before unboxing.
     */
    public static Boolean getModeTest() {
        try {
            return Hawk.get(SP_KEY_MODE_TEST, null);
        } catch (Exception e) {
            return false;
        }
    }

    public static void saveModeTest(boolean test) {
        Hawk.put(SP_KEY_MODE_TEST, test);
    }

    /**
     * Read-once value: it returns the stored value, or -1 when absent, and schedules a reset to
     * -1. A later call normally sees -1 until saveCrowdfundingFirst stores something else. The
     * reset is asynchronous, so a call in quick succession may still see the old value.
     */
    public static Long getCrowdfundingFirst() {
        String CROWDFUNDING_FIRST = "CROWDFUNDING_FIRST";
        Long defaultV = -1L;
        Long first = Hawk.get(CROWDFUNDING_FIRST, defaultV);
        saveCrowdfundingFirst(defaultV);
        return first;
    }

    public static void saveCrowdfundingFirst(Long value) {
        String CROWDFUNDING_FIRST = "CROWDFUNDING_FIRST";
        Observable.just(value).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put(CROWDFUNDING_FIRST, k), e -> {});
    }

    /**
     * Both entries are written on a background thread. An AppNoticeUpdateEvent is then posted from
     * that thread only when both arguments are non-null, so passing nulls clears the stored notice
     * without an event. Readers called right after this returns may still see the previous pair.
     */
    public static void saveUpdateAppNotice(AppNoticeVo vo, String updateFile) {
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(k -> {
            Hawk.put("update_appnotice", vo);
            Hawk.put("update_updatefile", updateFile);
            if (vo != null && updateFile != null) {
                EventBus.getDefault().post(new AppNoticeUpdateEvent());
            }
        }, e -> {});
    }

    /**
     * Returns null when the key is absent or Hawk fails to read it.
     */
    public static String getUpdateFile() {
        try {
            return Hawk.get("update_updatefile");
        } catch (Exception e) {
            return null;
        }
    }

    public static AppNoticeVo getUpdateAppNotice() {
        try {
            return Hawk.get("update_appnotice");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Clears a one-shot flag: isPointToCashPopShown reads true until this stores false. The admin,
     * scan and picture-selector flags below follow the same pattern, all with synchronous writes.
     */
    public static void clearPointToCashPop() {
        Hawk.put("point_to_cash_pop_", false);
    }

    public static boolean isPointToCashPopShown() {
        return Hawk.get("point_to_cash_pop_", true);
    }

    public static void clearAdminPop() {
        Hawk.put("admin_pop_", false);
    }

    public static boolean isAdminPopShown() {
        return Hawk.get("admin_pop_", true);
    }

    public static void saveRecordPublishPocket(Long value) {
        Hawk.put("record_publish_pocket_", value);
    }


    /**
     * Returns null when never saved, so the caller must not unbox it directly.
     */
    public static Long getRecordPublishPocket() {
        return Hawk.get("record_publish_pocket_");
    }

    public static void saveRecordPublishPocketKg(Long value) {
        Hawk.put("record_publish_pocket_kg_", value);
    }

    public static Long getRecordPublishPocketKg() {
        return Hawk.get("record_publish_pocket_kg_");
    }


    public static void clearScanPop() {
        Hawk.put("scan_pop_", false);
    }

    public static boolean isScanPopShown() {
        return Hawk.get("scan_pop_", true);
    }

    public static void clearPictureSelectorGuide() {
        Hawk.put("picture_selector_guide", false);
    }

    public static boolean isPictureSelectorGuideShown() {
        return Hawk.get("picture_selector_guide", true);
    }

    /**
     * Generic write on the io scheduler. Any error is dropped and nothing signals completion, so a
     * getValue right after may return the older value.
     */
    public static <T> void saveValue(String key, T value) {
        Observable.just(key).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put(k, value), e -> {});
    }

    /**
     * Returns null when the key is absent or the read throws. Because T is erased, a stored value
     * of another type is not caught here; the ClassCastException appears at the caller's
     * assignment instead.
     */
    public static <T> T getValue(String key) {
        try {
            return Hawk.get(key);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Always stores false in the background, turning isKgAuthHeadimgShown from its true default to
     * false; saveKgAuthLogoimg does the same for the logo flag.
     */
    public static void saveKgAuthHeadimg() {
        Observable.just(false).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put("key_kg_auth_headimg_", k), e -> {});

    }

    public static boolean isKgAuthHeadimgShown() {
        return Hawk.get("key_kg_auth_headimg_", true);
    }

    public static void saveKgAuthLogoimg() {
        Observable.just(false).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put("key_kg_auth_logoimg_", k), e -> {});
    }

    public static boolean isKgAuthLogoimgShown() {
        return Hawk.get("key_kg_auth_logoimg_", true);
    }

    /**
     * Like the other clear methods, this writes false synchronously, so the matching check below
     * sees the change at once.
     */
    public static void clearFirstUsedWxMiniProgram() {
        Hawk.put("key_first_used_jiayuan_wx_minipro", false);
    }

    public static boolean isFirstUsedWxMiniProgram() {
        return Hawk.get("key_first_used_jiayuan_wx_minipro", true);
    }

    public static void clearKgManagerScrollbar() {
        Hawk.put("key_kgmanager_scrollbar_", false);
    }

    public static boolean isKgManagerScrollbarShown() {
        return Hawk.get("key_kgmanager_scrollbar_", true);
    }

    public static void clearPublishScrollbar() {
        Hawk.put("key_publish_scrollbar_", false);
    }

    public static boolean isPublishScrollbarShown() {
        return Hawk.get("key_publish_scrollbar_", true);
    }


    //保存当前播放课程ID
    public static void saveCurrentPlayingCourse(long courseId) {
        Observable.just(courseId).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put("current_playing_course", k), e -> {});
    }

    //获取当前播放课程ID
    public static long getCurrentPlayingCourse() {
        try {
            // -1 stands for no course, the same value resetCurrentPlaying writes.
            return Hawk.get("current_playing_course", -1L);
        } catch (Exception e) {
            return -1;
        }
    }

    public static void setKgAuthPostPopShown() {
        // Stores true, the reverse of the one-shot flags above: isKgAuthPostPopShown reads false
        // until this background write lands.
        Observable.just(true).subscribeOn(Schedulers.io()).subscribe(k -> Hawk.put("pop_kgauth_post", k), e -> {});
    }

    public static boolean isKgAuthPostPopShown() {
        return Hawk.get("pop_kgauth_post", false);
    }


    /**
     * Written synchronously and read back by isRemoteCrashEnabled, which defaults to false.
     */
    public static void enableRemoteCrash() {
        Hawk.put("remote_crash", true);
    }


    public static boolean isRemoteCrashEnabled() {
        return Hawk.get("remote_crash", false);
    }


    public static void saveCurrentPlayingPos(int pos) {
        Observable.just(pos).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put("current_playing_pos", k), e -> {});
    }

    public static int getCurrentPlayingPos() {
        try {
            // -1 means no position, matching what resetCurrentPlaying saves.
            return Hawk.get("current_playing_pos", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    public static void saveCurrentPlayingList(List<CourseLessonVo> list) {
        // Hawk serializes the list when the background task runs, so edits made to the same list
        // object before then end up in storage.
        Observable.just(list).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put("current_playing_list", k), e -> {});
    }


    public static List<CourseLessonVo> getCurrentPlayingList() {
        try {
            // An absent key or a failed read yields a new empty list.
            return Hawk.get("current_playing_list", new ArrayList<>());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static CourseVo getCurrentPlayingCourseVo() {
        // Returns null when nothing was saved; resetCurrentPlaying does not clear this entry.
        return Hawk.get("current_playing_coursevo", null);
    }

    public static void saveCurrentPlayingCourseVo(CourseVo vo) {
        // A null vo is skipped, leaving the previous CourseVo in place. Unlike most savers here,
        // failures are printed rather than dropped.
        Observable.just(vo).subscribeOn(Schedulers.io())
                .subscribe(k -> {
                            if (k != null) Hawk.put("current_playing_coursevo", vo);
                        }
                        , Throwable::printStackTrace);
    }


    /**
     * Writes position -1, an empty list and course -1 as three separate background tasks with no
     * order between them, so readers may briefly see a mix of old and reset values.
     */
    public static void resetCurrentPlaying() {
        saveCurrentPlayingPos(-1);
        saveCurrentPlayingList(new ArrayList<>());
        saveCurrentPlayingCourse(-1L);
    }

    /**
     * Keyed per user as "novice_task_obj_" plus the id, for example "novice_task_obj_42". With no
     * positive id it reports false without reading.
     */
    public static boolean isNoviceTaskDone() {
        long userId = UserSession.getCurrentUserId();
        if (userId > 0) {
            return Hawk.get("novice_task_obj_" + userId, false);
        }
        return false;
    }

    /**
     * Saves nothing when logged out or when the id is not positive.
     */
    public static void saveNoviceTaskDone(boolean done) {
        if (!UserSession.isLoggedIn()) return;
        long userId = UserSession.getCurrentUserId();
        if (userId > 0) {
            Hawk.put("novice_task_obj_" + userId, done);
        }
    }

    public static void saveMemberTrialPopShown(boolean isShow) {
        if (!UserSession.isLoggedIn()) return;
        long userId = UserSession.getCurrentUserId();
        if (userId > 0) {
            Hawk.put("membertrial_pop_course_and_feed_userId_" + userId, isShow);
        }
    }

    /**
     * Defaults to false both when no user id is set and when this user never saved the flag.
     */
    public static boolean isMemberTrialPopShown() {
        boolean isShow = false;
        long userId = UserSession.getCurrentUserId();
        if (userId > 0) {
            isShow = Hawk.get("membertrial_pop_course_and_feed_userId_" + userId, false);
        }
        return isShow;
    }

    // 键不可以为空
    public static boolean isExpiredAfterDays(String key, int days) {
        // Returns false for an empty key, a key never stamped by saveTimestampForKey, a zero
        // timestamp, or a timestamp not in the past. Only after those checks is the elapsed time
        // converted to days and tested.
        boolean isCanShow = false;
        if (!StringUtils.isEmpty(key)) {
            Long saveTime = Hawk.get(key);
            if (saveTime != null && saveTime != 0) {
                long currentTime = System.currentTimeMillis() - saveTime;
                if (currentTime > 0) {
                    if (days == 2) {
                        if (ConvertUtils.millis2TimeSpan(currentTime, TimeConstants.DAY) < 180) {
                            isCanShow = true;
                        }
                    }
                }
            }
        }
        return isCanShow;
    }

    /**
     * Stamps the key with the current time in milliseconds, synchronously; an empty key is
     * ignored, the same rule isExpiredAfterDays applies.
     */
    public static void saveTimestampForKey(String key) {
        if (!StringUtils.isEmpty(key)) {
            Hawk.put(key, System.currentTimeMillis());
        }
    }

    /**
     * Only a logged-in user can save it, but the key carries just the course id, so
     * isCourseWxPopNeeded reads it without regard to user and defaults to false.
     */
    public static void saveCourseWxPop(long courseId, boolean canShow) {
        if (!UserSession.isLoggedIn()) return;
        Hawk.put("course_wx_need_pop_" + courseId, canShow);
    }

    public static boolean isCourseWxPopNeeded(long courseId) {
        return Hawk.get("course_wx_need_pop_" + courseId, false);
    }

    /**
     * Appends the user id straight to the key, so "tip" and user 42 give "tip42";
     * isUserFlagEnabled reads the same form with a true default.
     */
    public static void saveUserBoolean(String key, boolean b) {
        long userId = UserSession.getCurrentUserId();
        if (!UserSession.isLoggedIn()) return;
        Hawk.put(key + userId, b);
    }

    /**
     * The user id is read when the background task runs, not at call time, and nothing is saved if
     * it is not positive.
     */
    public static void saveUserFlag(String key, String value) {
        Observable.just(value).subscribeOn(Schedulers.io())
                .subscribe(v -> {
                    long userId = UserSession.getCurrentUserId();
                    if (userId > 0) {
                        Hawk.put(key + userId, v);
                    }
                }, e -> {});
    }

    /**
     * Compares against a stored value that defaults to "", so any non-empty value counts as
     * changed until saveUserFlag stores it. Without a positive user id it reports no change.
     */
    public static boolean isUserFlagChanged(String key, String value) {
        long userId = UserSession.getCurrentUserId();
        if (userId > 0) {
            String saveValue = Hawk.get(key + userId, "");
            return !saveValue.equals(value);
        }
        return false;
    }

    public static boolean isUserFlagEnabled(String key) {
        long userId = UserSession.getCurrentUserId();
        if (userId > 0) {
            return Hawk.get(key + userId, true);
        }
        return true;
    }

    public static void saveTodayFlag(String value) {
        Observable.just(value).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put("key_is_todayflag_", k), e -> {});
    }

    public static String getTodayFlag() {
        return Hawk.get("key_is_todayflag_", "");
    }

    private static final String SP_KEY_TODAY_FILL_KG_INFO_FLAG = "key_today_fill_kg_info_flag";

    public static void saveTodayFillKgInfoFlag(String value) {
        Observable.just(value).subscribeOn(Schedulers.io())
                .subscribe(v -> Hawk.put(SP_KEY_TODAY_FILL_KG_INFO_FLAG, v), e -> {});
    }

    public static String getTodayFillKgInfoFlag() {
        return Hawk.get(SP_KEY_TODAY_FILL_KG_INFO_FLAG, "");
    }


    private static final String SP_KEY_COURSE_LESSON_FREEE = "course_lesson_current_media";

    /**
     * Stores both ids in one string, so course 12 and lesson 34 become "12-34".
     * getCourseLessonCurrentMedia returns that string or "", and callers must split it.
     */
    public static void saveCourseLessonCurrentMedia(long courseId, long lessonId) {
        Observable.just(1).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put(SP_KEY_COURSE_LESSON_FREEE, courseId + "-" + lessonId), e -> {});
    }

    public static String getCourseLessonCurrentMedia() {
        try {
            return Hawk.get(SP_KEY_COURSE_LESSON_FREEE, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns true until the background write of false lands; calls before then also return true,
     * and later ones return false.
     */
    public static boolean isFirstLaunch() {
        String key = "is_first_launch";
        boolean c = Hawk.get(key, true);
        if (c) {
            Observable.just(false).subscribeOn(Schedulers.io()).subscribe(k -> Hawk.put(key, k), e -> {});
        }
        return c;
    }


    public static boolean isSearchGuideShown() {
        try {
            // Unlike the one-shot flags above, this defaults to false, and saveSearchGuideShown
            // sets it to true.
            return Hawk.get("search_guide", false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveSearchGuideShown() {
        Observable.just(true).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put("search_guide", k), e -> {});
    }

    /**
     * Empty or null values are dropped inside the task, so a stored holiday is never replaced by
     * an empty one.
     */
    public static void saveHomeSameHoliday(String value) {
        Observable.just(value).subscribeOn(Schedulers.io())
                .subscribe(k -> {
                    if (!StringUtils.isEmpty(k)) {
                        Hawk.put("is_home_same_holiday", k);
                    }
                }, e -> {});
    }

    /**
     * Applies the same StringUtils.isEmpty test that saveHomeSameHoliday uses to skip a write, so a value that
     * would not be saved never reports a change.
     */
    public static boolean isHomeHolidayChanged(String newHoliday) {
        String saveHoliday = Hawk.get("is_home_same_holiday");
        if (!StringUtils.isEmpty(newHoliday)) {
            if (StringUtils.isEmpty(saveHoliday) || !saveHoliday.equals(newHoliday)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * The key holds both user and month, so user 7 and month 3 give "key_is_thismonthflag_7_3".
     * The user id is read on the background thread, and a non-positive id skips the write.
     */
    public static void saveThisMonthFlag(String value, int month) {
        Observable.just(value).subscribeOn(Schedulers.io())
                .subscribe(k -> {
                    long userId = UserSession.getCurrentUserId();
                    if (userId > 0) {
                        Hawk.put("key_is_thismonthflag_" + userId + "_" + month, k);
                    }

                }, e -> {});
    }

    /**
     * The default "" means any non-empty value counts as changed until it is saved. Without a
     * positive user id it reports no change.
     */
    public static boolean isThisMonthFlagChanged(String newHoliday, int month) {
        long userId = UserSession.getCurrentUserId();
        if (userId > 0) {
            String saveHoliday = Hawk.get("key_is_thismonthflag_" + userId + "_" + month, "");
            return !saveHoliday.equals(newHoliday);
        }
        return false;
    }

    public static void resetWealsignFlag(long userId) {
        Observable.just(false).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put("key_is_wealsign_", k), e -> {});
    }

    public static boolean isWealsignFlagEnabled(long userId) {
        return Hawk.get("key_is_wealsign_", true);
    }

    /**
     * Each award value has its own key, so 30 gives "key_is_wealsign_cumulate_30". The write
     * stores false, which isWealsignCumulateEnabled reads against a true default.
     */
    public static void saveWealsignCumulate(int cumulateAward) {
        Observable.just(false).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put("key_is_wealsign_cumulate_" + cumulateAward, k), e -> {});
    }

    public static boolean isWealsignCumulateEnabled(int cumulateAward) {
        return Hawk.get("key_is_wealsign_cumulate_" + cumulateAward, true);
    }

    /**
     * Stores true in the background; isNoticeOpenSettingClosed defaults to false until then.
     * saveTableHelpHintClosed follows the same pattern.
     */
    public static void saveNoticeOpenSettingClosed() {
        Observable.just(true).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put("close_notice_open_setting_notice", k), e -> {});
    }

    public static boolean isNoticeOpenSettingClosed() {
        return Hawk.get("close_notice_open_setting_notice", false);
    }

    public static void saveTableHelpHintClosed() {
        Observable.just(true).subscribeOn(Schedulers.io())
                .subscribe(k -> Hawk.put("close_table_help_hint", k), e -> {});
    }

    public static boolean isTableHelpHintClosed() {
        return Hawk.get("close_table_help_hint", false);
    }

    /**
     * Keeps the ids as one string under a per-user key such as "42_share_feed_pinid", appending
     * "-" and the id each time: "" becomes "-5", then "-5-12". Negative ids are ignored, repeats
     * are appended again, and any exception is swallowed. The write is synchronous.
     */
    public static void appendShareFeedPinId(long pinId) {
        if (pinId < 0) return;
        try {
            Logger.debug(UserSession.getCurrentUserId() + "_share_feed_pinid");
            Hawk.put(UserSession.getCurrentUserId() + "_share_feed_pinid", getShareFeedPinId() + "-" + pinId);
        } catch (Exception e) {
        }
    }

    public static boolean hasShareFeedPin(long pinId) {
        if (pinId < 0) return false;
        // Adds a trailing "-" and searches for "-id-", so with "-5-12" stored, 12 matches "-12-"
        // while 1 does not match inside 12.
        return (getShareFeedPinId() + "-").contains("-" + pinId + "-");
    }

    /**
     * Returns "" when nothing is stored or the read throws.
     */
    private static String getShareFeedPinId() {
        try {
            Logger.debug(UserSession.getCurrentUserId() + "_share_feed_pinid");
            Logger.debug(Hawk.get(UserSession.getCurrentUserId() + "_share_feed_pinid", ""));
            return Hawk.get(UserSession.getCurrentUserId() + "_share_feed_pinid", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Negative ids are ignored by all three attachment methods. Clearing stores "" instead of
     * removing the key, so getFeedAttachment gives "" either way.
     */
    public static void saveFeedAttachment(long pinId, String value) {
        if (pinId < 0) return;
        Hawk.put("FEED_ATTACHMENT_" + pinId, value);
    }

    public static String getFeedAttachment(long pinId) {
        if (pinId < 0) return "";
        return Hawk.get("FEED_ATTACHMENT_" + pinId, "");
    }

    public static void clearFeedAttachment(long pinId) {
        if (pinId < 0) return;
        Hawk.put("FEED_ATTACHMENT_" + pinId, "");
    }

    /**
     * Both keys join the course id and suffix without a separator, so course 9 gives
     * "course_9lesson_free_" and "course_9lesson_free_position_". Failures in the task are
     * dropped.
     */
    public static void saveCourseLessonFree(CourseLessonVo vo, int position) {
        Observable.just(1).subscribeOn(Schedulers.io())
                .subscribe(k -> {
                    Hawk.put("course_" + vo.getCourseId() + "lesson_free_", vo);
                    Hawk.put("course_" + vo.getCourseId() + "lesson_free_position_", position);
                }, e -> {});
    }

    /**
     * Keys look like "user_3course_last_study_9" for user 3 and course 9. The logged-in user is
     * checked when the background task runs. The title is skipped when StringUtils.isEmpty(title) holds, leaving
     * the previous title.
     */
    public static void saveLastStudyCourse(final long courseId, final String title, final long ts, final String subtitle) {
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(k -> {
            if (UserSession.isLoggedIn()) {
                UserBasicInfo user = UserSession.getUserBasicInfo();
                if (user != null) {
                    Long userId = user.getId();
                    if (userId > 0) {
                        Hawk.put("user_" + userId + "course_last_study_" + courseId, ts);
                        Hawk.put("user_" + userId + "last_study_course_", courseId);
                        if (!StringUtils.isEmpty(title)) {
                            Hawk.put("user_" + userId + "last_study_course_title_", title);
                        }
                        Hawk.put("user_" + userId + "last_study_course_subtitle_", subtitle);
                    }
                }
            }
        }, e -> {});
    }

    /**
     * Returns -1 when logged out, with no user info, with a non-positive id, when nothing is
     * saved, or when the read throws. The id comes from getUserBasicInfo, as in
     * saveLastStudyCourse.
     */
    public static long getLastStudyCourse() {
        try {
            if (UserSession.isLoggedIn()) {
                UserBasicInfo user = UserSession.getUserBasicInfo();
                if (user != null) {
                    Long userId = user.getId();
                    if (userId > 0) {
                        return Hawk.get("user_" + userId + "last_study_course_", -1L);
                    }
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /**
     * saveLastStudyCourse always writes the subtitle, even an empty one; this returns "" on the
     * same fall-through cases as getLastStudyCourse.
     */
    public static String getLastStudyCourseSubtitle() {
        try {
            if (UserSession.isLoggedIn()) {
                UserBasicInfo user = UserSession.getUserBasicInfo();
                if (user != null) {
                    Long userId = user.getId();
                    if (userId > 0) {
                        return Hawk.get("user_" + userId + "last_study_course_subtitle_", "");
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * Reads the per-course timestamp written by saveLastStudyCourse, such as
     * "user_3course_last_study_9". Returns -1 when absent or when no logged-in user with a
     * positive id is found.
     */
    public static long getCourseLastStudyTime(long courseId) {
        if (UserSession.isLoggedIn()) {
            UserBasicInfo user = UserSession.getUserBasicInfo();
            if (user != null) {
                Long userId = user.getId();
                if (userId > 0) {
                    try {
                        return Hawk.get("user_" + userId + "course_last_study_" + courseId, -1L);
                    } catch (Exception e) {
                        return -1;
                    }
                }
            }
        }
        return -1;
    }

    public static void saveOrderTime(long orderId, long ts) {
        // Saves the timestamp under "orders_" plus the order id in the background.
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(k -> Hawk.put("orders_" + orderId, ts), e -> {});
    }

    public static void saveCourseDetail(long courseId, CourseVo courseVo) {
        // Caches the CourseVo per course in the background; getCourseDetail returns null until the
        // write lands, or if the read throws.
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(k -> Hawk.put("course_detail_" + courseId, courseVo), e -> {});
    }

    public static CourseVo getCourseDetail(long courseId) {
        try {
            return Hawk.get("course_detail_" + courseId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Defaults to false, but a read that throws falls through to true.
     */
    public static boolean isCoursePayShowcaseShown() {
        try {
            return Hawk.get("coursepay_showcase", false);
        } catch (Exception e) {
        }
        return true;
    }

    public static void markCoursePayShowcaseShown() {
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(k -> Hawk.put("coursepay_showcase", true), e -> {});
    }

    public static void markMainChoiceClicked() {
        Hawk.put("is_click_main_choice", true);
    }

    public static boolean isMainChoiceClicked() {
        return Hawk.get("is_click_main_choice", false);
    }

    public static void saveMemberExpire(long expireTs) {
        // Keyed by the login id with "member_expire" appended. Nothing is saved when logged out,
        // and getMemberExpire then returns -1.
        if (UserSession.isLoggedIn()) {
            Observable.just(expireTs).subscribeOn(Schedulers.io())
                    .subscribe(k -> Hawk.put(UserSession.getLoginId() + "member_expire", k), e -> {});
        }
    }

    public static long getMemberExpire() {
        if (UserSession.isLoggedIn()) {
            return Hawk.get(UserSession.getLoginId() + "member_expire", -1L);
        }
        return -1;
    }

    public static String getAdvAdcode() {
        // Returns null when the key is absent.
        return Hawk.get("adv_adcode");
    }

    public static String getAdvCitycode() {
        return Hawk.get("adv_citycode");
    }

    /**
     * Written to UserSession.getGlobalPreferences() with apply() instead of Hawk. The callback
     * runs on the io thread right after apply, so it must not touch views directly; a null
     * callback is skipped.
     */
    public static void saveYskdPolicy(boolean isAgree, Runnable callback) {
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(k -> {
            UserSession.getGlobalPreferences().edit().putBoolean("key_yskd_policy_", isAgree).apply();
            if (callback != null) {
                callback.run();
            }
        }, e -> {});
    }

    /**
     * Defaults to false when unset or when reading fails.
     */
    public static boolean isYskdPolicyAccepted() {
        try {
            return UserSession.getGlobalPreferences().getBoolean("key_yskd_policy_", false);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * One Hawk entry holds a map from key to last position for all videos, so every update reads
     * the whole map, changes one entry and writes it back.
     */
    private final static String SP_KEY_VIDEO_SHOOT = "key_hawk_video_shoot";

    /**
     * Resets the key to 0 synchronously. This read-modify-write and the background one in
     * saveVideoShootRange can overwrite each other's changes if they overlap.
     */
    public static void initVideoShoot(String key) {
        Map<String, Long> shootCache = Hawk.get(SP_KEY_VIDEO_SHOOT);
        if (shootCache == null) {
            shootCache = new HashMap<>();
        }
        shootCache.put(key, 0L);
        Hawk.put(SP_KEY_VIDEO_SHOOT, shootCache);
    }


    public static void saveVideoShootRange(String key, Long last, Long total) { //vid, last, totalDuration
        // Only positions strictly between 1% and 99% of total are kept. For total 1000 the bounds
        // are 10 and 990, so 500 is saved while 5 or 995 return early, as does any non-positive
        // total.
        double threshold1 = total * 0.01f;
        double threshold99 = total * 0.99f;

        if (last > threshold99 || last < threshold1 || total <= 0) {
            return;
        }

        // An input key for which StringUtils.isEmpty holds is filtered out and nothing is written.
        Observable.just(key)
                .filter(k -> !StringUtils.isEmpty(k))
                .subscribeOn(Schedulers.io())
                .subscribe(k -> {
                    Map<String, Long> shootCache = Hawk.get(SP_KEY_VIDEO_SHOOT);
                    if (shootCache == null) {
                        shootCache = new HashMap<>();
                    }
                    shootCache.put(k, last);
                    Hawk.put(SP_KEY_VIDEO_SHOOT, shootCache);
                }, e -> {});
    }

    /**
     * Returns 0 for a missing map or key, the same value initVideoShoot stores.
     */
    public static long getVideoShootValue(String key) {
        Map<String, Long> shootCache = Hawk.get(SP_KEY_VIDEO_SHOOT);
        if (shootCache != null) {
            Long val = shootCache.get(key);
            if (val != null) {
                return val;
            }
        }
        return 0;
    }

    public static boolean isShortVideoGuideShown() {
        // Returns the stored value, true at first, and always schedules a write of false, so only
        // the first call (or calls before the write lands) sees true.
        boolean result = Hawk.get("short_video_guide", true);
        Observable.just(false).subscribeOn(Schedulers.io()).subscribe(k -> Hawk.put("short_video_guide", k), e -> {});
        return result;
    }

    public static boolean isNotifyForMyResources() {
        // Same one-shot behavior, but it writes false only while the stored value is still true.
        boolean notified = Hawk.get("notify_for_myresources", true);
        if (notified) {
            Observable.just(false).subscribeOn(Schedulers.io())
                    .subscribe(k -> Hawk.put("notify_for_myresources", k), e -> {});
        }
        return notified;
    }

    public static boolean isMemberVideoGuideShown() {
        // Reads true until clearMemberVideoGuide stores false synchronously.
        return Hawk.get("key_memberg_videoguide", true);
    }

    public static void clearMemberVideoGuide() {
        Hawk.put("key_memberg_videoguide", false);
    }

}
