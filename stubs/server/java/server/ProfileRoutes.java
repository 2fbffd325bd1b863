/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * user's profile, another user's info, the "me" page counts, and the profile edits with the avatar
 * upload (UserAPI, KtMemberInfoAPI.updateInfo).
 */
package server;

import com.google.gson.JsonObject;

/**
 * Data: "users" (the profile fields, avatar a file of "files"), "kindergartens" (a new name makes
 * a new, unauthenticated one), "follows", "likes", "pins", "feeds", "folders". An edit answers
 * true when it took.
 */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(Router router) {
        router.get("/user/getUserInfo", ProfileRoutes::userInfo);
        router.get("/myPage/getMyPage", ProfileRoutes::myPage);
        router.get("/user/getMyKindergarten", call -> kindergartenOf(call.store(), call.user()));
        router.get("/user/getMyAddress", ProfileRoutes::myAddress);
        router.post("/user/updateUserName", call -> updateField(call, "userName"));
        router.post("/user/updateRealName", call -> updateField(call, "realName"));
        router.post("/user/updateDesc", call -> updateField(call, "description"));
        router.post("/user/updateEmail", call -> updateField(call, "email"));
        router.post("/user/updatePost", call -> updateField(call, "post"));
        router.post("/user/updateWorkingAge", ProfileRoutes::updateWorkingAge);
        router.post("/user/updateEducationBackground", call -> updateField(call, "educationBackground"));
        router.post("/user/updateAddress", ProfileRoutes::updateAddress);
        router.post("/user/updateProvinceCity", ProfileRoutes::updateAddress);
        router.post("/user/updateKindergarten", ProfileRoutes::updateKindergarten);
        router.post("/user/updateKindergartenType", ProfileRoutes::updateKindergartenType);
        router.post("/user/updatePhoneWithSMS", ProfileRoutes::updatePhoneWithSms);
        router.post("/user/updateAvatar", ProfileRoutes::updateAvatar);
        router.post("/user/updateUserInfo", ProfileRoutes::updateUserInfo);
        router.post("/user/updateInfo/v2", ProfileRoutes::updateInfoV2);
    }

    /** Another user's UserVo, with "follow" for the session's user. */
    private static Object userInfo(Call call) {
        JsonObject user = call.store().find("users", call.longParam("userId"));
        if (user == null) {
            throw new Call.NotFound("no user " + call.param("userId"));
        }
        return Views.userVo(call.store(), user, call.userId());
    }

    /** MyPageStatsViewVo: the counts of the user's page, computed from the data. */
    private static Object myPage(Call call) {
        Store store = call.store();
        JsonObject user = call.user();
        long me = Rows.id(user);
        JsonObject view = Rows.pick(user, "userName", "avatar", "groupMemberAdmin", "kindergartenId", "lastRole");
        view.addProperty("userId", me);
        view.addProperty("userType", Views.orDefault(Rows.text(user, "userType"), "NORMAL"));
        view.addProperty("level", Views.orDefault(Rows.text(user, "level"), "NONE"));
        view.addProperty("role", Views.role(user, call.now()));
        view.addProperty("points", Rows.number(user, "points", 0));
        view.addProperty("ballance", Rows.has(user, "ballance") ? user.get("ballance").getAsBigDecimal() : java.math.BigDecimal.ZERO);
        Views.putTime(view, "memberDueDate", user, "memberDueDate");
        JsonObject kindergarten = store.find("kindergartens", Rows.numberOrNull(user, "kindergartenId"));
        if (kindergarten != null) {
            view.addProperty("kindergartenName", Rows.text(kindergarten, "name"));
            view.addProperty("inAuthedKindergarten", Rows.flag(kindergarten, "authed"));
            view.addProperty("honorableKindergarten", Rows.flag(kindergarten, "famous"));
            view.addProperty("paidKindergartenService", Rows.flag(kindergarten, "paidService"));
            view.addProperty("paidKindergartenServiceAdmin", Rows.flag(kindergarten, "paidService")
                    && Rows.number(kindergarten, "appUserId", -1) == me);
        }
        view.addProperty("followCount", store.where("follows", "userId", me).size());
        view.addProperty("fansCount", store.where("follows", "followeeId", me).size());
        view.addProperty("likeCount", store.where("likes", "userId", me).size());
        int liked = 0;
        for (JsonObject pin : store.where("pins", "userId", me)) {
            liked += store.where("likes", "pinId", Rows.id(pin)).size();
        }
        view.addProperty("likedCount", liked);
        view.addProperty("publishCount", store.where("feeds", "authorId", me).size());
        view.addProperty("folderCount", store.where("folders", "userId", me).size());
        return view;
    }

    private static Object kindergartenOf(Store store, JsonObject user) {
        JsonObject kindergarten = store.find("kindergartens", Rows.numberOrNull(user, "kindergartenId"));
        return kindergarten == null ? null : Views.kindergarten(kindergarten);
    }

    /** AddressViewVo of the user's address fields. */
    private static Object myAddress(Call call) {
        JsonObject user = call.user();
        JsonObject address = Rows.pick(user, "province", "city", "district", "addressDetail", "zipcode", "phone", "realName");
        address.addProperty("userId", Rows.id(user));
        return address;
    }

    /** Sets one field of the session's user from the body's field of that name (KtProfileUpdateVo and the like). */
    private static Object updateField(Call call, String field) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        if (!Rows.has(body, field)) {
            return false;
        }
        user.add(field, body.get(field).deepCopy());
        return true;
    }

    /** UserInfoUpdateV2Vo: post, working age, area and address, and the kindergarten (kid) when it exists. */
    private static Object updateInfoV2(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        if (Rows.has(body, "kid") && call.store().find("kindergartens", Rows.numberOrNull(body, "kid")) == null) {
            return false;
        }
        for (String key : new String[]{"post", "workingAge", "province", "city", "district"}) {
            if (Rows.has(body, key)) {
                user.add(key, body.get(key).deepCopy());
            }
        }
        if (Rows.has(body, "address")) {
            user.add("addressDetail", body.get("address").deepCopy());
        }
        if (Rows.has(body, "kid")) {
            KindergartenRoutes.joinKindergarten(user, Rows.number(body, "kid", 0));
        }
        return true;
    }

    private static Object updateWorkingAge(Call call) {
        JsonObject body = call.body();
        if (!Rows.has(body, "workingAge") || Rows.number(body, "workingAge", -1) < 0) {
            return false;
        }
        call.user().addProperty("workingAge", Rows.number(body, "workingAge", 0));
        return true;
    }

    private static Object updateAddress(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        for (String key : new String[]{"province", "city", "district", "addressDetail"}) {
            if (Rows.has(body, key)) {
                user.add(key, body.get(key).deepCopy());
            }
        }
        return true;
    }

    /**
     * Puts the user into the kindergarten of the body's name (and area): a known one by name, else a
     * new, unauthenticated one.
     */
    private static Object updateKindergarten(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        String name = Rows.text(body, "name");
        if (name == null || name.trim().isEmpty()) {
            return false;
        }
        JsonObject kindergarten = null;
        for (JsonObject row : call.store().where("kindergartens", "name", name.trim())) {
            kindergarten = row;
        }
        if (kindergarten == null) {
            kindergarten = Rows.pick(body, "province", "city", "district");
            kindergarten.addProperty("name", name.trim());
            kindergarten.addProperty("authed", false);
            String address = Rows.has(body, "address") ? Rows.text(body, "address") : Rows.text(body, "poi");
            if (address != null) {
                kindergarten.addProperty("address", address);
            }
            call.store().insert("kindergartens", kindergarten);
        }
        KindergartenRoutes.joinKindergarten(user, Rows.id(kindergarten));
        return true;
    }

    private static Object updateKindergartenType(Call call) {
        JsonObject kindergarten = call.store().find("kindergartens", Rows.numberOrNull(call.user(), "kindergartenId"));
        String type = Rows.text(call.body(), "kindergartenType");
        if (kindergarten == null || type == null) {
            return false;
        }
        kindergarten.addProperty("type", type);
        return true;
    }

    private static Object updatePhoneWithSms(Call call) {
        JsonObject user = call.user();
        String phone = Rows.text(call.body(), "phone");
        JsonObject owner = AccountRoutes.userByPhone(call.store(), phone);
        if (!AccountRoutes.validPhone(phone) || (owner != null && owner != user)
                || !AccountRoutes.useSmsCode(call.store(), phone, Rows.text(call.body(), "smsCode"))) {
            return false;
        }
        user.addProperty("phone", phone);
        user.addProperty("loginId", phone);
        return true;
    }

    /** Keeps the uploaded "files" part as the user's new avatar and answers its name. */
    private static Object updateAvatar(Call call) {
        JsonObject user = call.user();
        byte[] image = call.file("files");
        if (image == null || image.length == 0) {
            throw new Call.BadRequest("no avatar file");
        }
        String name = FileRoutes.saveUpload(call.store(), "avatar-" + Rows.id(user), "png", image);
        user.addProperty("avatar", name);
        return name;
    }

    /** The multipart profile form: an optional avatar file and the named text parts; answers the avatar. */
    private static Object updateUserInfo(Call call) {
        JsonObject user = call.user();
        byte[] image = call.file("files");
        if (image != null && image.length > 0) {
            user.addProperty("avatar", FileRoutes.saveUpload(call.store(), "avatar-" + Rows.id(user), "png", image));
        }
        for (String key : new String[]{"description", "userName", "province", "city", "district", "addressDetail",
                "zipcode", "realName", "post", "email"}) {
            String value = call.param(key);
            if (value != null && !value.isEmpty()) {
                user.addProperty(key, value);
            }
        }
        return Views.orDefault(Rows.text(user, "avatar"), "");
    }
}
