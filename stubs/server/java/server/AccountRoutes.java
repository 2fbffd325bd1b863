/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * account job, log in, register with an SMS code, captcha, bind or change the phone, reset or change
 * the password, WeChat log-in and binding, closing the account (LoginAPI, LoginAPI2, SignUpAPI,
 * SignUpAPI2, UserAPI, DeviceTokenAPI).
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

/**
 * Data: "users" (loginId, phone, the password, wechatOpenId, denyBindPhone), "captchas" (sid,
 * answer: the picture last sent to that session), "smsCodes" (phone, code, usage: the code last
 * "sent" to that phone; a test reads it from the store), "wechatAccounts" (openId, accessToken,
 * nickname: the accounts that WeChat knows), "generalConfigs" captchaEnabled. Status answers go as
 * the JSON string of the app's StatusCode name; the register and bind answers are the user id or a
 * negative code (-100 phone taken, -101 bad phone, -102 wrong SMS code, -103 bad password).
 */
final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXY3456789";

    private AccountRoutes() {
    }

    static void register(Router router) {
        router.post("/login/normal", AccountRoutes::loginNormal);
        router.post("/login/wechat", AccountRoutes::loginByWechat);
        router.get("/login/isPhoneRegistered", call -> userByPhone(call.store(), call.param("phone")) != null);
        router.get("/signup/isCaptchaEnabled", call -> captchaEnabled(call.store()));
        router.get("/signup/captchaPhoto", AccountRoutes::captchaPhoto);
        router.get("/signup/checkCaptchaAnswer", call -> captchaFits(call, call.param("captcha")));
        router.get("/signup/sendSMSCodeWithCaptchaV2", call -> status(sendSmsCode(call, call.param("smsUsage"))));
        router.get("/signup/sendSMSCodeWithCaptcha4Android", call -> "OK".equals(sendSmsCode(call, null)));
        router.get("/signup/sendSMSCode", call -> {
            sendSmsCode(call, null);
            return null;
        });
        router.post("/signup/sms/createUser", AccountRoutes::createUser);
        router.post("/signup/bindPhoneV2", call -> bindPhone(call, call.param("phone"), call.param("smsCode"), call.param("password")));
        router.post("/signup/bindPhone", call -> bindPhone(call, call.param("phone"), call.param("smsCode"), call.param("password")));
        router.post("/signup/bindPhoneV3", call -> bindPhone(call, Rows.text(call.body(), "phone"),
                Rows.text(call.body(), "smsCode"), Rows.text(call.body(), "password")));
        router.post("/signup/changeBindPhone", AccountRoutes::changeBindPhone);
        router.post("/signup/forgetPassword", AccountRoutes::forgetPassword);
        router.post("/signup/denyBindPhone", AccountRoutes::denyBindPhone);
        router.post("/signup//denyBindPhone", AccountRoutes::denyBindPhone);
        router.post("/signup/bindWechat", AccountRoutes::bindWechat);
        router.post("/user/untyingWechat", call -> call.user().remove("wechatOpenId") != null);
        router.post("/user/changePassword", AccountRoutes::changePassword);
        router.post("/user/cancelAccount", AccountRoutes::cancelAccount);
        router.put("/deviceToken/bindUser", AccountRoutes::bindDevice);
        router.put("/deviceToken/logout", AccountRoutes::bindDevice);
    }

    // ---------------------------------------------------------------- log in

    /** The old log-in: opens the session like normalWithUserVo and answers the status name. */
    private static Object loginNormal(Call call) {
        JsonObject user = userByPhone(call.store(), call.param("loginId"));
        if (user == null) {
            return status("NO_SUCH_USER");
        }
        if (!StartUpRoutes.passwordMatches(user, call.param("password")) || Rows.flag(user, "locked")) {
            return status("FAIL");
        }
        openSession(call, user);
        return status("OK");
    }

    /**
     * WechatLoginResultVo. WeChat's own check of openId and accessToken stands here as the rows of
     * "wechatAccounts"; a known account logs in its user, or registers one without a phone (the app
     * then asks to bind one).
     */
    private static Object loginByWechat(Call call) {
        JsonObject account = wechatAccount(call);
        if (account == null) {
            return wechatFailure();
        }
        String openId = Rows.text(account, "openId");
        JsonObject user = null;
        for (JsonObject row : call.store().where("users", "wechatOpenId", openId)) {
            user = row;
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userName", Rows.text(account, "nickname"));
            user.addProperty("wechatOpenId", openId);
            user.addProperty("createDate", call.now());
            call.store().insert("users", user);
        }
        openSession(call, user);
        return wechatResult(call, account, user);
    }

    /** Binds the WeChat account to the session's user (WechatLoginResultVo). */
    private static Object bindWechat(Call call) {
        JsonObject user = call.user();
        JsonObject account = wechatAccount(call);
        if (account == null) {
            return wechatFailure();
        }
        for (JsonObject other : call.store().where("users", "wechatOpenId", Rows.text(account, "openId"))) {
            if (other != user) {
                JsonObject result = wechatFailure();
                result.addProperty("errmsg", "该微信已绑定其他账号");
                return result;
            }
        }
        user.addProperty("wechatOpenId", Rows.text(account, "openId"));
        return wechatResult(call, account, user);
    }

    static JsonObject wechatAccount(Call call) {
        for (JsonObject account : call.store().where("wechatAccounts", "openId", String.valueOf(call.param("openId")))) {
            if (account.get("accessToken").getAsString().equals(call.param("accessToken"))) {
                return account;
            }
        }
        return null;
    }

    static JsonObject wechatFailure() {
        JsonObject result = new JsonObject();
        result.addProperty("success", false);
        result.addProperty("errcode", "40003");
        result.addProperty("errmsg", "invalid openid");
        return result;
    }

    static JsonObject wechatResult(Call call, JsonObject account, JsonObject user) {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("openid", Rows.text(account, "openId"));
        result.addProperty("nickname", Rows.text(account, "nickname"));
        result.add("userVo", Views.userVo(call.store(), user, Rows.id(user)));
        return result;
    }

    private static void openSession(Call call, JsonObject user) {
        call.store().closeSession(call.sid());
        call.setCookie("sid", call.store().openSession(Rows.id(user)));
        user.addProperty("lastLoginDate", call.now());
    }

    // ---------------------------------------------------------------- captcha and SMS codes

    private static boolean captchaEnabled(Store store) {
        return "true".equals(StartUpRoutes.generalConfig(store, "captchaEnabled"));
    }

    /**
     * A new captcha picture (PNG) for the request's session; a request without a sid cookie gets
     * one (not logged in), which the app keeps for the next calls.
     */
    private static Object captchaPhoto(Call call) throws java.io.IOException {
        String sid = call.sid();
        if (sid == null || sid.isEmpty()) {
            sid = call.store().newToken();
            call.setCookie("sid", sid);
        }
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            answer.append(CAPTCHA_LETTERS.charAt(RANDOM.nextInt(CAPTCHA_LETTERS.length())));
        }
        for (JsonObject old : call.store().where("captchas", "sid", sid)) {
            call.store().remove("captchas", old);
        }
        JsonObject captcha = new JsonObject();
        captcha.addProperty("sid", sid);
        captcha.addProperty("answer", answer.toString());
        captcha.addProperty("createDate", call.now());
        call.store().insert("captchas", captcha);
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 120, 48);
        graphics.setColor(Color.DARK_GRAY);
        graphics.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        graphics.drawString(answer.toString(), 20, 34);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        call.addHeader("Content-Type", "image/png");
        return png.toByteArray();
    }

    /** Whether the answer is the captcha last sent to the request's session (case does not count). */
    private static boolean captchaFits(Call call, String answer) {
        for (JsonObject captcha : call.store().where("captchas", "sid", String.valueOf(call.sid()))) {
            return answer != null && answer.trim().equalsIgnoreCase(Rows.text(captcha, "answer"));
        }
        return false;
    }

    /**
     * "Sends" an SMS code to the phone for the usage (REGISTER, BIND_PHONE, CHANGE_PHONE: the phone
     * must be free; FORGET_PASSWROD: it must be registered) and answers the status name. With the
     * captcha on, the request's captcha must fit, except when it asks without one for a phone that
     * the app let skip it (captcha off).
     */
    private static String sendSmsCode(Call call, String usage) {
        String phone = call.param("phone");
        if (!validPhone(phone)) {
            return "ILLEGAL_PHONE";
        }
        if (captchaEnabled(call.store()) && !captchaFits(call, call.param("captcha"))) {
            return "CAPTCHA_ERROR";
        }
        boolean registered = userByPhone(call.store(), phone) != null;
        if (("REGISTER".equals(usage) || "BIND_PHONE".equals(usage) || "CHANGE_PHONE".equals(usage)) && registered) {
            return "LOGINID_DUPLICATE";
        }
        if ("FORGET_PASSWROD".equals(usage) && !registered) {
            return "NO_SUCH_USER";
        }
        for (JsonObject old : call.store().where("smsCodes", "phone", phone)) {
            call.store().remove("smsCodes", old);
        }
        JsonObject code = new JsonObject();
        code.addProperty("phone", phone);
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.addProperty("usage", usage);
        code.addProperty("createDate", call.now());
        call.store().insert("smsCodes", code);
        return "OK";
    }

    /** Whether the code is the one last sent to the phone; a fitting code is used up. */
    static boolean useSmsCode(Store store, String phone, String code) {
        for (JsonObject sent : store.where("smsCodes", "phone", String.valueOf(phone))) {
            if (code != null && code.trim().equals(Rows.text(sent, "code"))) {
                store.remove("smsCodes", sent);
                return true;
            }
        }
        return false;
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static boolean validPasswordMd5(String md5) {
        return md5 != null && md5.matches("[0-9a-fA-F]{32}");
    }

    static JsonObject userByPhone(Store store, String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (JsonObject user : store.rows("users")) {
            if (phone.equals(Rows.text(user, "loginId")) || phone.equals(Rows.text(user, "phone"))) {
                return user;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- register, bind, passwords

    /** Registers the UserVo of the body (loginId/phone, code, password MD5, userName): the new id or a negative code. */
    private static Object createUser(Call call) {
        JsonObject body = call.body();
        String phone = Rows.has(body, "phone") ? Rows.text(body, "phone") : Rows.text(body, "loginId");
        if (!validPhone(phone)) {
            return -101L;
        }
        if (userByPhone(call.store(), phone) != null) {
            return -100L;
        }
        if (!validPasswordMd5(Rows.text(body, "password"))) {
            return -103L;
        }
        if (!useSmsCode(call.store(), phone, Rows.text(body, "code"))) {
            return -102L;
        }
        JsonObject user = new JsonObject();
        user.addProperty("loginId", phone);
        user.addProperty("phone", phone);
        user.addProperty("userName", Views.orDefault(Rows.text(body, "userName"), phone));
        StartUpRoutes.setPassword(user, Rows.text(body, "password"));
        user.addProperty("createDate", call.now());
        return Rows.id(call.store().insert("users", user));
    }

    /** Binds a phone (and password) to the session's user, as after a WeChat log-in: the user id or a negative code. */
    private static Object bindPhone(Call call, String phone, String smsCode, String password) {
        JsonObject user = call.user();
        if (!validPhone(phone)) {
            return -101L;
        }
        JsonObject owner = userByPhone(call.store(), phone);
        if (owner != null && owner != user) {
            return -100L;
        }
        if (!validPasswordMd5(password)) {
            return -103L;
        }
        if (!useSmsCode(call.store(), phone, smsCode)) {
            return -102L;
        }
        user.addProperty("loginId", phone);
        user.addProperty("phone", phone);
        StartUpRoutes.setPassword(user, password);
        return Rows.id(user);
    }

    /** Moves the session's user to a new phone (BindPhoneVo phone, smsCode): a StatusCode. */
    private static Object changeBindPhone(Call call) {
        JsonObject user = call.user();
        String phone = Rows.text(call.body(), "phone");
        if (!validPhone(phone)) {
            return status("ILLEGAL_PHONE");
        }
        if (userByPhone(call.store(), phone) != null) {
            return status("LOGINID_DUPLICATE");
        }
        if (!useSmsCode(call.store(), phone, Rows.text(call.body(), "smsCode"))) {
            return status("SMS_CODE_INVALID");
        }
        user.addProperty("loginId", phone);
        user.addProperty("phone", phone);
        return status("OK");
    }

    private static Object forgetPassword(Call call) {
        String phone = call.param("phone");
        JsonObject user = userByPhone(call.store(), phone);
        if (user == null) {
            return status("NO_SUCH_USER");
        }
        if (!validPasswordMd5(call.param("password"))) {
            return status("PASSWORD_PATTERN_INVALID");
        }
        if (!useSmsCode(call.store(), phone, call.param("smsCode"))) {
            return status("SMS_CODE_INVALID");
        }
        StartUpRoutes.setPassword(user, call.param("password"));
        return status("OK");
    }

    private static Object changePassword(Call call) {
        JsonObject user = call.user();
        String newPassword = call.param("newPassword");
        if (!StartUpRoutes.passwordMatches(user, call.param("oldPassword")) || !validPasswordMd5(newPassword)) {
            return false;
        }
        StartUpRoutes.setPassword(user, newPassword);
        return true;
    }

    private static Object denyBindPhone(Call call) {
        call.user().addProperty("denyBindPhone", true);
        return null;
    }

    /** Closes the account: the user's sessions end and the user is gone. */
    private static Object cancelAccount(Call call) {
        JsonObject user = call.user();
        call.store().closeSession(call.sid());
        call.clearCookie("sid");
        return call.store().remove("users", user);
    }

    /** Ties the device (DeviceId) to the session's user, or, on log-out, unties it. */
    private static Object bindDevice(Call call) {
        for (JsonObject device : call.store().where("devices", "deviceId", String.valueOf(call.deviceId()))) {
            if (call.path().endsWith("/logout")) {
                device.remove("userId");
            } else {
                device.addProperty("userId", Rows.id(call.user()));
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** A StatusCode answer: the JSON string of its name. */
    static JsonPrimitive status(String name) {
        return new JsonPrimitive(name);
    }
}
