/*
 * Keeps the login session and the cached profile in two SharedPreferences files: "userPreference"
 * for per-login data and "globalPreference" for device-wide dates. init(Context) must run before
 * any other method, because every accessor reads the static preference fields directly.
 * createLoginSession sets the IsLoggedIn flag and the sid. saveUserSession or saveUserInfo then
 * write the single profile keys plus the whole UserVo as JSON under USERJSON. isLoggedIn needs
 * both the flag and JSON that parses, and most getters return defaults (-1, "", null, false) until
 * both exist. Role checks compare the stored userRole string with Role enum names.
 */
package com.velbemex.client.Utils;

import static com.velbemex.client.entity.Role.MEMBER_G1;
import static com.velbemex.client.entity.Role.MEMBER_P1;
import static com.velbemex.client.entity.Role.USER;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.KindergartenViewVo;
import com.velbemex.client.entity.Role;
import com.velbemex.client.entity.TALENT_LEVEL;
import com.velbemex.client.entity.UserBasicInfo;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.entity.UserStatus;
import com.velbemex.client.entity.UserType;
import com.velbemex.client.entity.UserVo;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserSession {

    /**
     * Null until init runs; any call before that throws NullPointerException.
     */
    private static SharedPreferences userPreferences;

    private static SharedPreferences globalPreferences;

    /**
     * True only for a logged-in user whose stored UserVo reports membership in an authed
     * kindergarten.
     */
    public static boolean isKindergartenAuthed() {
        UserVo userVo;
        if (isLoggedIn()) {
            userVo = getUserVo();
            if (userVo != null) {
                return userVo.isInAuthedKindergarten();
            }
        }
        return false;
    }

    public static boolean isLoggedIn() {
        // Each call parses USERJSON again through getUserVo. A flag set by createLoginSession
        // without a saved JSON still counts as logged out.
        return userPreferences.getBoolean("IsLoggedIn", false) && getUserVo() != null;
    }

    public static boolean isAnyMember() {
        if (!isLoggedIn()) return false;
        // getUserRole returns the USER name when the key is missing, so these comparisons never
        // see null.
        String userRole = getUserRole();
        return (userRole.equals(MEMBER_P1.toString()) || userRole.equals(MEMBER_G1.toString()));
    }

    public static boolean isMemberG1() {
        if (!isLoggedIn()) return false;
        return getUserRole().equals(MEMBER_G1.toString());
    }

    public static boolean isMemberGTrail() {
        if (!isLoggedIn()) return false;
        // The trial is a separate boolean combined with the G1 role; setMemberTrail writes both
        // together.
        return getUserRole().equals(MEMBER_G1.toString()) && userPreferences.getBoolean("memberTrail", false);
    }

    public static boolean isMemberP1() {
        if (!isLoggedIn()) return false;
        return getUserRole().equals(MEMBER_P1.toString());
    }

    @Deprecated
    public static boolean isMemberPTrail() {
        if (!isLoggedIn()) return false;
        return getUserRole().equals(MEMBER_P1.toString()) && userPreferences.getBoolean("memberTrail", false);
    }

    public static boolean isAuthedUser() {
        boolean result = false;
        if (isLoggedIn()) {
            UserVo userVo = getUserVo();
            // Only organization, famous-teacher and invited-media accounts count here;
            // AUTHED_KINDERGARTEN does not, although isAuthedUserType includes it.
            if (userVo != null && userVo.getUserType() != null) {
                //认证用户判断
                if (UserType.AUTHED_ORGANIZATION == userVo.getUserType()
                        || UserType.FAMOUS_TEACHER == userVo.getUserType()
                        || UserType.INVITED_MEDIA == userVo.getUserType()) {
                    result = true;
                }
            }
        }

        return result;
    }

    public static boolean isParttimeUser() {
        return isLoggedIn() && getUserBasicInfo() != null && getUserBasicInfo().getRole() == Role.PARTTIME;
    }


    /**
     * commit() writes synchronously, so the session keys are already cleared when clearRetrofit
     * runs. The profile keys and userStatusList stay stored, but getters ignore them once
     * IsLoggedIn is false.
     */
    public static void logout() {
        Editor editor = userPreferences.edit();
        editor.remove("sid");
        editor.remove("loginId");
        editor.remove("password");
        editor.putBoolean("IsLoggedIn", false);
        editor.remove("USERJSON");
        editor.commit();

        //清空client
        ApiClient.clearRetrofit();

        // Sets the API host's cookies to an empty value; any exception is ignored so logout still
        // finishes.
        try {
            AppUtils.syncCookies(BPlusApplication.instance, AppUtils.getApiBaseUrl(), "");
        } catch (Exception e) {

        }
    }

    /**
     * The flag is stored per user under "closeBindPhone_" plus the user id, for example
     * closeBindPhone_42, so another account on the device still sees the prompt.
     */
    public static void closeBindPhonePrompt() {
        if (!isLoggedIn() || getUserBasicInfo() == null) return;
        long currentUserId = getCurrentUserId();
        Editor edit = userPreferences.edit();
        edit.putBoolean("closeBindPhone_" + currentUserId, true);
        edit.commit();
    }

    public static void recordLifecycleSendDate() {

        Editor editor = globalPreferences.edit();
        // Stored as the yyyy_MM_dd text from getTodayString, not as a timestamp.
        editor.putString("LAST_SEND_TIME_FOR_LIFECYCLE", getTodayString());
        editor.apply();

    }

    public static void saveKeepLifeTime() {
        // Each call adds 2000 to the current user's stored total, so three calls starting from 0
        // leave 6000, and it also stamps the time of the last save. When logged out the key prefix
        // is -1.
        long keepLifeTime = getKeepLifeTime();
        keepLifeTime += 2000;
        Editor editor = userPreferences.edit();
        editor.putLong(getCurrentUserId() + "_keep_life_time", keepLifeTime);
        editor.putLong(getCurrentUserId() + "_keep_life_time_date", System.currentTimeMillis());
        editor.apply();
    }

    public static void init(Context context) {
        userPreferences = context.getSharedPreferences("userPreference", Context.MODE_PRIVATE);
        globalPreferences = context.getSharedPreferences("globalPreference", Context.MODE_PRIVATE);
    }

    /**
     * True sets the role to MEMBER_G1. False resets it to USER, whatever the role was before.
     */
    public static void setMemberTrail(boolean memberTrail) {
        if (!isLoggedIn() || userPreferences == null) return;

        Editor editor = userPreferences.edit();

        editor.putBoolean("memberTrail", memberTrail);
        if (memberTrail)
            editor.putString("userRole", MEMBER_G1.toString());
        else
            editor.putString("userRole", USER.toString());
        editor.commit();
    }

    public static SharedPreferences getGlobalPreferences() {
        return globalPreferences;
    }

    /**
     * An authed-kindergarten account or an authed user gets its own id. A member of an authed
     * kindergarten gets that kindergarten's app user id. Anyone else, or no stored UserVo, gets 0.
     * Login state is not checked; only USERJSON is read.
     */
    public static Long getAppUserId() {
        UserVo userVo = getUserVo();
        Long appUserId = 0L;
        if (userVo != null) {
            if ((userVo.getUserType() != null && UserType.AUTHED_KINDERGARTEN == userVo.getUserType())
                    || isAuthedUser()) {
                appUserId = userVo.getId();
            } else if (userVo.isInAuthedKindergarten()) {
                KindergartenViewVo kindergartenViewVo = userVo.getAuthedKindergartenVo();
                if (kindergartenViewVo != null) {
                    appUserId = kindergartenViewVo.getAppUserId();
                }
            }
        }
        return appUserId;
    }

    /**
     * A kindergarten account returns its own kid, a member returns the authed kindergarten's id,
     * and every other case returns 0.
     */
    public static Long getKid() {
        UserVo userVo = getUserVo();
        Long kId = 0L;
        if (userVo != null) {
            if (userVo.getUserType() != null && UserType.AUTHED_KINDERGARTEN == userVo.getUserType()) {
                kId = userVo.getKid();
            } else if (userVo.isInAuthedKindergarten()) {
                KindergartenViewVo kindergartenViewVo = userVo.getAuthedKindergartenVo();
                if (kindergartenViewVo != null) {
                    kId = kindergartenViewVo.getId();
                }
            }
        }
        return kId;
    }

    public static long getKindergartenId() {
        // -1 marks no kindergarten, either when logged out or when saveUserSession found no
        // positive id.
        if (isLoggedIn())
            return userPreferences.getLong("kindergartenId", -1);
        return -1;
    }

    public static String getKindergartenName() {
        if (isLoggedIn())
            return userPreferences.getString("kindergartenName", "");
        return "";
    }

    public static long getKeepLifeTimeDate() {
        try {
            // With no stored date, now is returned. On OutOfMemoryError while reading, both
            // keep-life keys are removed and the same fallback is returned.
            return userPreferences.getLong(getCurrentUserId() + "_keep_life_time_date", System.currentTimeMillis());
        } catch (OutOfMemoryError e) {
            clearKeepLifeTime();
            return System.currentTimeMillis();
        }
    }

    public static long getKeepLifeTime() {
        try {
            return userPreferences.getLong(getCurrentUserId() + "_keep_life_time", 0);
        } catch (OutOfMemoryError e) {
            clearKeepLifeTime();
            return 0;
        }
    }

    public static String getLastSendTimeOfDeviceInfo() {
        return globalPreferences.getString("LAST_SEND_TIME_OF_DEVICE_INFO", "");
    }

    public static String getLoginId() {
        return userPreferences.getString("loginId", "");
    }

    /**
     * Builds a fresh object from the single keys on each call, not from USERJSON. Level and talent
     * are set only for the exact names checked; any other stored text leaves those fields unset.
     */
    public static UserBasicInfo getUserBasicInfo() {
        if (isLoggedIn()) {
            UserBasicInfo userBasicInfo = new UserBasicInfo();
            userBasicInfo.setId(getUserPreferencesInstance().getLong("userId", -1));
            userBasicInfo.setUserName(getUserPreferencesInstance().getString("userName", ""));
            userBasicInfo.setAvatar(getUserPreferencesInstance().getString("avatar", ""));
            userBasicInfo.setDescription(getUserPreferencesInstance().getString("userDesc", ""));
            userBasicInfo.setPost(getUserPreferencesInstance().getString("post", ""));
            if (getUserPreferencesInstance().getString("userLevel", "").equals("NONE")) {
                userBasicInfo.setLevel(UserLevel.NONE);
            } else if (getUserPreferencesInstance().getString("userLevel", "").equals("BIGV")) {
                userBasicInfo.setLevel(UserLevel.BIGV);
            }
            if (getUserPreferencesInstance().getString("currentTalent", "").equals("NONE")) {
                userBasicInfo.currentTalent = TALENT_LEVEL.NONE;
            } else if (getUserPreferencesInstance().getString("currentTalent", "").equals("MONTHLY_TALENT")) {
                userBasicInfo.currentTalent = TALENT_LEVEL.MONTHLY_TALENT;
            }
            userBasicInfo.setRole(getUserPreferencesInstance().getString("userRole", ""));
            userBasicInfo.setGroupMemberAdmin(getUserPreferencesInstance().getBoolean("groupMemberAdmin", false));
            userBasicInfo.setKindergartenId(getUserPreferencesInstance().getLong("kindergartenId", -1));// 用户所属的幼儿园id
            userBasicInfo.setPlanType(getPlanType());// 用户所属的幼儿园Plan Type信息
            return userBasicInfo;
        }
        return null;
    }

    /**
     * -1 when logged out. Several per-user preference keys use this value as their prefix.
     */
    public static long getCurrentUserId() {
        UserBasicInfo userBasicInfo = UserSession.getUserBasicInfo();
        if (userBasicInfo != null) {
            return userBasicInfo.id;
        }
        return -1;
    }

    public static String getUserName() {
        UserBasicInfo userBasicInfo = UserSession.getUserBasicInfo();
        if (userBasicInfo != null) {
            return userBasicInfo.userName;
        }
        return "";
    }

    public static String getUserPost() {
        UserBasicInfo userBasicInfo = UserSession.getUserBasicInfo();
        if (userBasicInfo != null) {
            return userBasicInfo.post;
        }
        return "";
    }

    private static String getPlanType() {
        return userPreferences.getString("planType", "");
    }

    public static String getUserRole() {
        return userPreferences.getString("userRole", USER.toString());
    }

    public static String getSid() {
        return userPreferences.getString("sid", "");
    }

    public static UserVo getUserVo() {
        // Returns null for a missing or empty value and for JSON that Gson cannot parse, because
        // the exception is swallowed.
        String json = userPreferences.getString("USERJSON", "");
        if (!StringUtils.isEmpty(json)) {
            Gson gson = new GsonBuilder().create();
            try {
                return gson.fromJson(json, UserVo.class);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static long getCreateDate() {
        return userPreferences.getLong("createDate", 0);
    }

    public static SharedPreferences getUserPreferencesInstance() {
        return userPreferences;
    }

    public static UserStatus getUserStatus() {
        // Passes -1 when no one is logged in.
        return AppUtils.findUserStatus(getCurrentUserId());
    }

    public static boolean isAdmin() {
        return isLoggedIn() && getUserBasicInfo() != null && getUserBasicInfo().getRole() == Role.ADMIN;
    }

    public static boolean isPhoneBound() {
        return userPreferences.getBoolean("isBindPhone", false);
    }

    public static boolean isBindPhoneClosed() {
        // Logged-out users are treated as having closed the prompt, so it is not shown.
        if (!isLoggedIn() || getUserBasicInfo() == null) return true;
        return userPreferences.getBoolean("closeBindPhone_" + getCurrentUserId(), false);
    }

    public static boolean isKindergartenAdmin() {
        UserVo userVo = getUserVo();
        // && binds tighter than ||, so this is true for (an authed-kindergarten member who is its
        // admin) or for any authed user.
        return (userVo != null && (userVo.isInAuthedKindergarten() && userVo.isAuthedKindergartenAdmin() || isAuthedUser()));
    }

    @Deprecated
    public static void setMemberPTrail(boolean memberTrail) {
        // Unlike setMemberTrail, this changes nothing unless the current role is USER, and it sets
        // MEMBER_P1 instead of G1.
        if (!isLoggedIn() || userPreferences == null) return;

        if (!getUserRole().equals(Role.USER.toString())) {
            LogUtils.i("current user not userrole");
            return;
        }

        Editor editor = userPreferences.edit();

        editor.putBoolean("memberTrail", memberTrail);
        if (memberTrail)
            editor.putString("userRole", MEMBER_P1.toString());
        else
            editor.putString("userRole", USER.toString());
        editor.commit();
    }

    @SuppressLint("CommitPrefEdits")
    public static void clearKeepLifeTime() {
        // Each line opens its own editor. The first removal is written synchronously, the second
        // asynchronously.
        userPreferences.edit().remove(getCurrentUserId() + "_keep_life_time").commit();
        userPreferences.edit().remove(getCurrentUserId() + "_keep_life_time_date").apply();
    }

    public static void saveSid(String sid) {
        // The sid is written only before login and only when it is not empty; createLoginSession
        // stores it afterwards. The log shows only whether a sid was given, never its value.
        if (!isLoggedIn() && !TextUtils.isEmpty(sid)) {
            Editor editor = userPreferences.edit();
            editor.putString("sid", sid);
            editor.commit();
        }
        LogUtils.d("saveCaptchaPhotoSid sid ---- " + (TextUtils.isEmpty(sid) ? "empty" : "***"));
    }

    public static void saveUserRole(UserVo userVo) {
        if (isLoggedIn()) {
            Editor editor = userPreferences.edit();
            // userVo and its role must be non-null, or toString throws NullPointerException.
            editor.putString("userRole", userVo.getRole().toString());
            editor.commit();
        }
    }

    /**
     * Writes a subset of saveUserSession's keys. It leaves out plan type, kindergarten, trial flag
     * and creation date, and does not record the lifecycle date.
     */
    public static void saveUserInfo(UserVo userVo) {

        if (userVo == null) return;

        Editor editor = userPreferences.edit();

        //准备UserStatus
        Gson gson = new Gson();
        // userStatusList is a JSON array with at most one entry added per user id. If an entry for
        // this id already exists, the list is left unchanged.
        String userListJson = userPreferences.getString("userStatusList", "");
        if (!userListJson.equals("")) {
            Type type = new TypeToken<List<UserStatus>>() {
            }.getType();
            List<UserStatus> userStatusList = gson.fromJson(userListJson, type);
            UserStatus userStatus = null;
            for (UserStatus status : userStatusList) {
                if (status != null && status.getUserId() != null && status.getUserId().equals(userVo.getId())) {
                    userStatus = status;
                    break;
                }
            }
            if (userStatus == null) {
                userStatus = new UserStatus();
                userStatus.setUserId(userVo.getId());
                userStatusList.add(userStatus);
                // This early commit writes only the status list; the profile puts below use the
                // same editor and are committed at the end.
                editor.putString("userStatusList", gson.toJson(userStatusList));
                editor.commit();
            }
        } else {
            List<UserStatus> userStatusList = new ArrayList<>();
            UserStatus userStatus = new UserStatus();
            userStatus.setUserId(userVo.getId());
            userStatusList.add(userStatus);
            editor.putString("userStatusList", gson.toJson(userStatusList));
            editor.commit();
        }

        editor.putString("loginId", userVo.getLoginId());
        editor.putLong("userId", userVo.getId());
        editor.putString("userName", userVo.getUserName());
        editor.putString("avatar", userVo.getAvatar());
        editor.putString("userDesc", userVo.getDescription());
        editor.putString("post", userVo.getPost());
        editor.putBoolean("denyBindPhone", userVo.isDenyBindPhone());
        // getLevel() and getRole() must be non-null here, or toString throws NullPointerException.
        editor.putString("userLevel", userVo.getLevel().toString());
        editor.putString("userRole", userVo.getRole().toString());
        editor.putBoolean("groupMemberAdmin", userVo.groupMemberAdmin);

        TALENT_LEVEL talent_level = userVo.currentTalent;
        if (talent_level != null) editor.putString("currentTalent", talent_level.toString());

        // USERJSON is committed through its own editor before the profile keys; once IsLoggedIn is
        // already true, isLoggedIn turns true at this point.
        saveUserJson(userVo);

        editor.commit();
    }


    /**
     * Null loginId or password, and an empty sid, leave any earlier stored value in place.
     * isLoggedIn stays false until a UserVo JSON is saved.
     */
    public static void createLoginSession(@Nullable String loginId, @Nullable String password, String sid) {
        Editor userPref = userPreferences.edit();
        userPref.putBoolean("IsLoggedIn", true);
        if (loginId != null) userPref.putString("loginId", loginId);
        if (password != null) userPref.putString("password", password);

        if (!TextUtils.isEmpty(sid)) {
            userPref.putString("sid", sid);
        }

        LogUtils.d("createLoginSession sid ---- " + (TextUtils.isEmpty(sid) ? "empty" : "***"));

        userPref.commit();

        //清除client
        ApiClient.clearRetrofit();
    }

    public static void saveLastSendTimeOfDeviceInfo(String today) {
        // apply() writes in the background, so a read right after returns the new value in memory
        // but it may not be on disk yet.
        Editor editor = globalPreferences.edit();
        editor.putString("LAST_SEND_TIME_OF_DEVICE_INFO", today);
        editor.apply();
    }


    /**
     * Writes everything saveUserInfo writes plus plan type, kindergarten, trial flag, creation
     * date and today's lifecycle send date.
     */
    public static void saveUserSession(UserVo userVo) {
        if (userVo == null) return;

        recordLifecycleSendDate();

        Editor editor = userPreferences.edit();

        //准备UserStatus
        Gson gson = new Gson();
        String userListJson = userPreferences.getString("userStatusList", "");
        if (!userListJson.equals("")) {
            Type type = new TypeToken<List<UserStatus>>() {
            }.getType();
            List<UserStatus> userStatusList = gson.fromJson(userListJson, type);
            UserStatus userStatus = null;
            for (UserStatus status : userStatusList) {
                if (status != null && status.getUserId() != null && status.getUserId().equals(userVo.getId())) {
                    userStatus = status;
                    break;
                }
            }
            if (userStatus == null) {
                userStatus = new UserStatus();
                userStatus.setUserId(userVo.getId());
                userStatusList.add(userStatus);
                editor.putString("userStatusList", gson.toJson(userStatusList));
                editor.commit();
            }
        } else {
            List<UserStatus> userStatusList = new ArrayList<>();
            UserStatus userStatus = new UserStatus();
            userStatus.setUserId(userVo.getId());
            userStatusList.add(userStatus);
            editor.putString("userStatusList", gson.toJson(userStatusList));
            editor.commit();
        }

        editor.putString("loginId", userVo.getLoginId());
        editor.putLong("userId", userVo.getId());
        editor.putString("userName", userVo.getUserName());
        editor.putString("avatar", userVo.getAvatar());
        editor.putString("userDesc", userVo.getDescription());
        editor.putString("post", userVo.getPost());
        editor.putBoolean("denyBindPhone", userVo.isDenyBindPhone());
        editor.putString("userLevel", userVo.getLevel().toString());

        TALENT_LEVEL talent_level = userVo.currentTalent;
        if (talent_level != null) editor.putString("currentTalent", talent_level.toString());

        editor.putString("userRole", userVo.getRole().toString());
        editor.putBoolean("groupMemberAdmin", userVo.groupMemberAdmin);

        if (userVo.getPlanType() != null) {
            editor.putString("planType", userVo.getPlanType().toString());
        } else {
            editor.putString("planType", "");
        }

        //保存用户所属的幼儿园
        editor.putString("kindergartenName", "" + userVo.kindergartenName);// 用户所属的幼儿园名称
        // A null, zero or negative id is stored as -1, which getKindergartenId returns as "no
        // kindergarten".
        if (userVo.getKindergartenId() != null && userVo.getKindergartenId() > 0) {
            editor.putLong("kindergartenId", userVo.getKindergartenId());// 用户所属的幼儿园id
        } else {
            editor.putLong("kindergartenId", -1);// 用户所属的幼儿园id
        }

        editor.putBoolean("memberTrail", userVo.isMemberTrail());


        //注册时间
        if(userVo.getCreateDate() != null){
            editor.putLong("createDate", userVo.getCreateDate().getTime());
        }

        saveUserJson(userVo);

        editor.commit();
    }

    public static String getTodayString() {
        // Uses the device default locale.
        return new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    }


    //0时 一天内 1时 一个月内
    public static boolean isNewUser(int dateType){
        // Type 0 asks whether the account is at most 24 hours old, type 1 whether it is at most 30
        // days old, and any other type gives false. For example, an account 20 hours old is new
        // under type 0.
        if(!isLoggedIn()){
            return false;
        }
        // A creation date of 0 means none was stored, so the user is not new.
        if(getCreateDate() != 0){
            long time = getCreateDate();
            long now = System.currentTimeMillis();
            long newInterval = now - time;
            // A creation time equal to now or later gives a non-positive interval, which counts as
            // not new.
            if(newInterval <= 0){
                return false;
            }
            switch (dateType){
                case 0:
                    if(ConvertUtils.millis2TimeSpan(newInterval, TimeConstants.HOUR)<= 24){
                        return true;
                    }
                    break;
                case 1:
                    if(ConvertUtils.millis2TimeSpan(newInterval, TimeConstants.DAY)<=30){
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }


    public static void saveUserId(long userId) {
        Editor editor = userPreferences.edit();
        editor.putLong("userId", userId);
        editor.commit();
    }

    public static void setBindPhone(boolean bindPhone) {
        Editor editor = userPreferences.edit();
        editor.putBoolean("isBindPhone", bindPhone);
        editor.commit();
    }


    public static void saveUserJson(UserVo userVo) {
        // This JSON is exactly what getUserVo parses and what isLoggedIn depends on; the log line
        // records the commit result with it.
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(userVo);
        Editor editor = userPreferences.edit();
        boolean re = editor.putString("USERJSON", json).commit();
        LogUtils.d(re + " user-json: "+json);
    }

    public static boolean isAuthedUserType(UserType userType){
        // Counts AUTHED_KINDERGARTEN as authed, unlike isAuthedUser, which checks only the other
        // three types.
        return UserType.AUTHED_KINDERGARTEN == userType || UserType.AUTHED_ORGANIZATION == userType || UserType.FAMOUS_TEACHER == userType || UserType.INVITED_MEDIA == userType;
    }

    public static void updateUserStatus(UserStatus userStatus) {
        if (userStatus != null) {
            // Stamps the current time as the last notice date before AppUtils stores the status; a
            // null status is ignored.
            userStatus.setLastNoticeDate(AppUtils.formatDateTime(new Date()));
            AppUtils.saveUserStatus(userStatus);
        }
    }
}
