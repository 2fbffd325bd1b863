/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * app's start-up path (KtGeneralConfigAPI, KtAppViewAPI, LoginAPI, LoginAPI2, UserAPI.getMyUserInfo,
 * DeviceTokenAPI, DailyMemoAPI, AppPopApi, AppNoticeAPI).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Data: "appConfigs" (key, type, value, platform), "generalConfigs" (name, value), "users"
 * (loginId and the plain password; the app sends the password's MD5 in hex), "appViews",
 * "devices", "dailyMemos", "appNotices", "startUpAdvs" (name, coverImg, advType and the id of what
 * it opens, validFrom, validTo, adcode, citycode).
 */
final class StartUpRoutes {

    private static final long DAY = 24L * 3600 * 1000;

    private StartUpRoutes() {
    }

    static void register(Router router) {
        router.get("/generalConfig/public/appConfigs", StartUpRoutes::appConfigs);
        router.get("/generalConfig/public/andriod/version", call -> generalConfig(call.store(), "andriodVersion"));
        router.post("/appView/add", StartUpRoutes::addAppView);
        router.post("/isLogin", call -> call.userOrNull() != null);
        router.post("/login/normalWithUserVo", StartUpRoutes::login);
        router.post("/logout", StartUpRoutes::logout);
        router.get("/user/getMyUserInfo", call -> Views.userVo(call.store(), call.user(), call.userId()));
        router.post("/deviceInfo/submit", StartUpRoutes::submitDevice);
        router.post("/deviceToken/register", StartUpRoutes::submitDevice);
        router.get("/dailyMemo/v2/findValid", StartUpRoutes::dailyMemo);
        router.post("/appPopup/all", StartUpRoutes::appPopups);
        router.get("/appNotice/findByVersion", call -> appNotice(call, call.param("version")));
    }

    /** {key: {type, value}} of the configs for the platform (a config without platform is for all). */
    private static Object appConfigs(Call call) {
        String platform = call.param("platform");
        JsonObject configs = new JsonObject();
        for (JsonObject row : call.store().rows("appConfigs")) {
            String only = Rows.text(row, "platform");
            if (only == null || only.equals(platform)) {
                configs.add(Rows.text(row, "key"), Rows.pick(row, "type", "value"));
            }
        }
        return configs;
    }

    static String generalConfig(Store store, String name) {
        for (JsonObject row : store.where("generalConfigs", "name", name)) {
            return Rows.text(row, "value");
        }
        return null;
    }

    /** Records an opening of the app (KtAppViewCreateVo) and answers its id. */
    private static Object addAppView(Call call) {
        JsonObject body = call.body();
        JsonObject view = new JsonObject();
        Long userId = call.userId();
        view.addProperty("userId", userId != null ? userId : Rows.number(body, "userId", 0));
        view.addProperty("stayTime", Rows.number(body, "stayTime", 0));
        view.addProperty("date", Rows.number(body, "date", call.now()));
        view.addProperty("deviceId", call.deviceId());
        return Rows.id(call.store().insert("appViews", view));
    }

    /**
     * Form fields loginId, password (MD5 hex), deviceId. A match opens a session, sets the "sid"
     * cookie and answers the UserVo; otherwise an empty body, which the app reads as a wrong
     * name or password.
     */
    private static Object login(Call call) {
        String loginId = call.param("loginId");
        String password = call.param("password");
        if (loginId == null || password == null) {
            return null;
        }
        for (JsonObject user : call.store().rows("users")) {
            boolean named = loginId.equals(Rows.text(user, "loginId")) || loginId.equals(Rows.text(user, "phone"));
            if (named && passwordMatches(user, password) && !Rows.flag(user, "locked")) {
                call.store().closeSession(call.sid());
                call.setCookie("sid", call.store().openSession(Rows.id(user)));
                user.addProperty("lastLoginDate", call.now());
                String deviceId = call.param("deviceId") != null ? call.param("deviceId") : call.deviceId();
                if (deviceId != null) {
                    user.addProperty("lastDeviceId", deviceId);
                }
                return Views.userVo(call.store(), user, Rows.id(user));
            }
        }
        return null;
    }

    private static Object logout(Call call) {
        call.store().closeSession(call.sid());
        call.clearCookie("sid");
        return null;
    }

    /** Keeps the push tokens of the device (KtDeviceInfoParam, or DeviceTokenVo) under its DeviceId. */
    private static Object submitDevice(Call call) {
        String deviceId = call.deviceId();
        JsonObject device = null;
        if (deviceId != null) {
            for (JsonObject row : call.store().where("devices", "deviceId", deviceId)) {
                device = row;
            }
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("deviceId", deviceId);
            call.store().insert("devices", device);
        }
        JsonObject body = call.body();
        for (String key : body.keySet()) {
            device.add(key, body.get(key));
        }
        Long userId = call.userId();
        if (userId != null) {
            device.addProperty("userId", userId);
        }
        device.addProperty("updateDate", call.now());
        return null;
    }

    /** The day's memo valid now for the area (a memo without adcode/citycode is for all), or none. */
    private static Object dailyMemo(Call call) {
        long now = call.now();
        for (JsonObject memo : call.store().rows("dailyMemos")) {
            if (validAt(memo, now) && areaFits(memo, call.param("adcode"), call.param("citycode"))) {
                return Rows.pick(memo, "img", "entityType", "entityId", "url", "miniProgPath");
            }
        }
        return null;
    }

    /**
     * The pop-ups for this start (AppPopupQueryVo: version, platform, adcode, citycode), in the
     * order the app tries them (it shows the first that it may): the update notice for the version;
     * the start-up ad valid now for the area; the ask for push permission while the device has no
     * push token; for a kindergarten's membership trial, the trial's day (days 1 to 3) or its days
     * left (days 4 and 5); the session user's membership due date; the ask to authenticate the
     * user's kindergarten while it is not authenticated nor asked for, HEADMASTER_AUTH for its
     * principal or protection leader, TEACHER_AUTH for others.
     */
    private static Object appPopups(Call call) {
        Store store = call.store();
        JsonObject query = call.body();
        String version = Rows.has(query, "version") ? Rows.text(query, "version") : call.param("version");
        JsonArray popups = new JsonArray();
        Object notice = appNotice(call, version);
        if (notice != null) {
            popups.add(popup("APP_NOTICE", (JsonObject) notice));
        }
        for (JsonObject adv : store.rows("startUpAdvs")) {
            if (validAt(adv, call.now()) && areaFits(adv, Rows.text(query, "adcode"), Rows.text(query, "citycode"))) {
                popups.add(popup("STARTUP_ADV", Rows.pick(adv, "id", "name", "coverImg", "advType", "url", "folderId", "pinId",
                        "lessonId", "productId", "broadcastId", "courseId", "courseLessonId", "miniProgPath")));
                break;
            }
        }
        boolean pushToken = false;
        for (JsonObject device : store.where("devices", "deviceId", String.valueOf(call.deviceId()))) {
            pushToken |= !Views.orDefault(Rows.text(device, "jpushToken"), "").isEmpty()
                    || !Views.orDefault(Rows.text(device, "deviceToken"), "").isEmpty();
        }
        if (!pushToken) {
            popups.add(popup("PUSH_PERMISSION", null));
        }
        JsonObject user = call.userOrNull();
        JsonObject trial = user != null && Rows.flag(user, "memberTrail") && "MEMBER_G1".equals(Views.role(user, call.now()))
                ? store.find("memberGroups", Rows.numberOrNull(GroupMemberRoutes.seatOf(store, Rows.id(user)), "groupId")) : null;
        Long trialStart = Rows.time(trial, "startDate");
        Long trialEnd = Rows.time(trial, "expiredDate");
        if (trialStart != null && trialEnd != null && trialEnd > call.now()) {
            long day = (call.now() - trialStart) / DAY + 1;
            if (day >= 1 && day <= 3) {
                popups.add(popup("G1_TRIAL_LTE_3", new JsonPrimitive(day)));
            } else if (day > 3 && day <= 5) {
                popups.add(popup("G1_TRIAL_GT_3_LTE_5", new JsonPrimitive((trialEnd - call.now()) / DAY)));
            }
        }
        Long dueDate = Rows.time(user, "memberDueDate");
        if (dueDate != null) {
            popups.add(popup("MEMBER_EXPIRE_DATE", new JsonPrimitive(dueDate)));
        }
        JsonObject kindergarten = user == null ? null : store.find("kindergartens", Rows.numberOrNull(user, "kindergartenId"));
        if (kindergarten != null && !Rows.flag(kindergarten, "authed")) {
            boolean asked = false;
            for (JsonObject apply : store.where("kindergartenAuthApplies", "kid", Rows.id(kindergarten))) {
                asked |= "TODO".equals(Rows.text(apply, "state"));
            }
            String post = Views.orDefault(Rows.text(user, "post"), "");
            boolean head = post.equals("PRINCIPAL") || post.equals("PROTECTION_LEADER") || post.startsWith("园长") || post.equals("保教主任");
            if (!asked) {
                popups.add(popup(head ? "HEADMASTER_AUTH" : "TEACHER_AUTH", null));
            }
        }
        return popups;
    }

    private static JsonObject popup(String type, JsonElement data) {
        JsonObject popup = new JsonObject();
        popup.addProperty("appPopupType", type);
        popup.add("appPopupData", data);
        return popup;
    }

    /** The update notice (AppNoticeVo) whose version range holds the version, highest priority first; or none. */
    private static Object appNotice(Call call, String version) {
        if (version == null || version.isEmpty()) {
            return null;
        }
        String platform = call.param("platform");
        JsonObject best = null;
        for (JsonObject notice : call.store().rows("appNotices")) {
            String only = Rows.text(notice, "platform");
            String min = Views.orDefault(Rows.text(notice, "minVersionStr"), "0");
            String max = Rows.text(notice, "maxVersionStr");
            boolean fits = (only == null || platform == null || only.equals(platform))
                    && Rows.compareVersions(version, min) >= 0
                    && (max == null || Rows.compareVersions(version, max) <= 0);
            if (fits && (best == null || Rows.number(notice, "priority", 0) > Rows.number(best, "priority", 0))) {
                best = notice;
            }
        }
        if (best == null) {
            return null;
        }
        JsonObject view = Rows.pick(best, "id", "minVersion", "maxVersion", "minVersionStr", "maxVersionStr",
                "platform", "noticeType", "msg", "url", "forceClose", "showTimes", "priority");
        Views.putTime(view, "createDate", best, "createDate");
        return view;
    }

    // ---------------------------------------------------------------- shared by the routes

    /** Whether now lies within the row's validFrom..validTo (either may be absent). */
    static boolean validAt(JsonObject row, long now) {
        Long from = Rows.time(row, "validFrom");
        Long to = Rows.time(row, "validTo");
        return (from == null || from <= now) && (to == null || now <= to);
    }

    /** Whether the row's adcode/citycode (absent: everywhere) fit the request's. */
    static boolean areaFits(JsonObject row, String adcode, String citycode) {
        String rowAdcode = Rows.text(row, "adcode");
        String rowCitycode = Rows.text(row, "citycode");
        return (rowAdcode == null || rowAdcode.equals(adcode)) && (rowCitycode == null || rowCitycode.equals(citycode));
    }

    /** Whether the MD5 hex (as the app sends it) is the user's password: the seed's plain "password" or a set "passwordMd5". */
    static boolean passwordMatches(JsonObject user, String md5) {
        String stored = Rows.has(user, "passwordMd5") ? Rows.text(user, "passwordMd5")
                : Rows.has(user, "password") ? md5Hex(Rows.text(user, "password")) : null;
        return stored != null && md5 != null && stored.equalsIgnoreCase(md5);
    }

    /** Sets the user's password from its MD5 hex. */
    static void setPassword(JsonObject user, String md5) {
        user.remove("password");
        user.addProperty("passwordMd5", md5.toLowerCase());
    }

    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
