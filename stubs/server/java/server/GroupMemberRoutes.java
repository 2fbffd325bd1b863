/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * kindergarten group membership's member centre, its members, their roles and training series,
 * the members still to register, and the member's own kindergarten details
 * (KtGroupMemberManagerApi, CorpAPI).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data: "memberGroups" (kid, totalSeats, startDate, expiredDate: a group membership a
 * kindergarten holds), "groupMembers" (groupId, userId, realName, courseLevel, groupMemberAdmin,
 * position), "unregisteredGroupMembers" (groupId, phone, realname, courseLevel, groupMemberAdmin,
 * post: seats kept for a phone not registered yet), "corpAdmins" (appUserId, corpId, kid,
 * validUserMember). A seat is the group's to hand out while its expiredDate lies ahead; the
 * group's admins hand them out. Membership itself (the user's role and due date) is not changed
 * here.
 */
final class GroupMemberRoutes {

    private GroupMemberRoutes() {
    }

    static void register(Router router) {
        router.get("/groupMember/getGroupMemberList/v2", GroupMemberRoutes::memberPage);
        router.get("/groupMember/getGroupMemberList", call -> memberViews(call, myGroup(call)));
        router.get("/groupMember/phone/validate", call -> AccountRoutes.status(phoneState(call, call.param("phone"), false)));
        router.post("/groupMember/addGroupMember", GroupMemberRoutes::addMember);
        router.post("/groupMember/updateGroupMemberAdmin", call -> updateMember(call, "groupMemberAdmin"));
        router.post("/groupMember/updateCourseLevel", call -> updateMember(call, "courseLevel"));
        router.post("/groupMember/updateIdentityInformation", call -> updateMember(call, "realName", "courseLevel", "groupMemberAdmin", "position"));
        router.post("/groupMember/deleteGroupMember", GroupMemberRoutes::deleteMember);
        router.post("/unregisteredGroupMember/update", GroupMemberRoutes::updateUnregistered);
        router.delete("/unregisteredGroupMember/delete/{id}", GroupMemberRoutes::deleteUnregistered);
        router.post("/groupMember/updateMyKindergartenInfo", GroupMemberRoutes::updateMyInfo);
        router.post("/miniprog/v2/publish/validate", call -> AccountRoutes.status(holdsBannedWord(call.store(), Rows.text(call.body(), "content")) ? "ILLEGAL_MSG" : "OK"));
        router.get("/memberRightPage/v2/checkClassesOfCurrentUser", GroupMemberRoutes::checkClasses);
        router.get("/corp/findAdminVosByApp", GroupMemberRoutes::corpAdmins);
    }

    static boolean holdsBannedWord(Store store, String text) {
        for (JsonObject banned : store.rows("bannedWords")) {
            if (text != null && SearchRoutes.holds(text, Rows.text(banned, "word"))) {
                return true;
            }
        }
        return false;
    }

    /** The user's seat in a group membership, or null. */
    static JsonObject seatOf(Store store, long userId) {
        List<JsonObject> seats = store.where("groupMembers", "userId", userId);
        return seats.isEmpty() ? null : seats.get(0);
    }

    /** The group of the session user's seat, or not found. */
    private static JsonObject myGroup(Call call) {
        JsonObject seat = seatOf(call.store(), Rows.id(call.user()));
        return Rows.found(call.store().find("memberGroups", Rows.numberOrNull(seat, "groupId")), "group membership of the user");
    }

    private static boolean running(JsonObject group, long now) {
        Long expired = Rows.time(group, "expiredDate");
        return expired != null && expired > now;
    }

    private static int usedSeats(Store store, JsonObject group) {
        return store.where("groupMembers", "groupId", Rows.id(group)).size()
                + store.where("unregisteredGroupMembers", "groupId", Rows.id(group)).size();
    }

    /** GroupMemberViewVo of each seat of the group, its admins first. */
    private static List<JsonObject> memberViews(Call call, JsonObject group) {
        Store store = call.store();
        int total = (int) Rows.number(group, "totalSeats", 0);
        int remained = Math.max(0, total - usedSeats(store, group));
        List<JsonObject> admins = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject seat : store.where("groupMembers", "groupId", Rows.id(group))) {
            JsonObject user = store.find("users", Rows.numberOrNull(seat, "userId"));
            JsonObject view = Rows.pick(seat, "courseLevel", "position");
            view.addProperty("userId", Rows.number(seat, "userId", 0));
            view.addProperty("realName", Views.orDefault(Rows.text(seat, "realName"), Rows.text(user, "realName")));
            view.addProperty("userName", Rows.text(user, "userName"));
            view.addProperty("avatar", Rows.text(user, "avatar"));
            view.addProperty("phone", Rows.text(user, "phone"));
            view.addProperty("groupMemberAdmin", Rows.flag(seat, "groupMemberAdmin"));
            view.addProperty("isRegisterUser", true);
            view.addProperty("totalGroupMemberNums", total);
            view.addProperty("remainedMemberNums", remained);
            Views.putTime(view, "expiredDate", group, "expiredDate");
            Views.putTime(view, "createDate", seat, "createDate");
            (Rows.flag(seat, "groupMemberAdmin") ? admins : others).add(view);
        }
        admins.addAll(others);
        return admins;
    }

    /** GroupMemberViewContainVo of the session user's group. */
    private static Object memberPage(Call call) {
        Store store = call.store();
        JsonObject group = myGroup(call);
        JsonObject page = new JsonObject();
        page.add("memberList", Rows.array(memberViews(call, group)));
        List<JsonObject> unregistered = new ArrayList<>();
        for (JsonObject seat : store.where("unregisteredGroupMembers", "groupId", Rows.id(group))) {
            JsonObject view = Rows.pick(seat, "id", "phone", "realname", "courseLevel", "post");
            view.addProperty("groupMemberAdmin", Rows.flag(seat, "groupMemberAdmin"));
            unregistered.add(view);
        }
        page.add("unregisteredGroupMemberVos", Rows.array(unregistered));
        page.addProperty("hasCourseAuthority", running(group, call.now()));
        Views.putTime(page, "startDate", group, "startDate");
        Views.putTime(page, "expiredDate", group, "expiredDate");
        page.addProperty("kName", Rows.text(store.find("kindergartens", Rows.numberOrNull(group, "kid")), "name"));
        page.addProperty("openedCount", usedSeats(store, group));
        return page;
    }

    /**
     * The StatusCode of a phone for the admin's group: ILLEGAL_PHONE, GROUP_MEMBER_EXISTED,
     * PHONE_NOT_REGISTERED, KINDERGARTEN_NOT_RIGHT (the account is of another kindergarten, unless
     * the admin confirmed it) or OK.
     */
    private static String phoneState(Call call, String phone, boolean kindergartenConfirmed) {
        JsonObject group = myGroup(call);
        if (!AccountRoutes.validPhone(phone)) {
            return "ILLEGAL_PHONE";
        }
        if (!call.store().where("unregisteredGroupMembers", "phone", phone).isEmpty()) {
            return "GROUP_MEMBER_EXISTED";
        }
        JsonObject user = AccountRoutes.userByPhone(call.store(), phone);
        if (user == null) {
            return "PHONE_NOT_REGISTERED";
        }
        if (seatOf(call.store(), Rows.id(user)) != null) {
            return "GROUP_MEMBER_EXISTED";
        }
        boolean sameKindergarten = Rows.number(user, "kindergartenId", -1) == Rows.number(group, "kid", -2);
        return sameKindergarten || kindergartenConfirmed ? "OK" : "KINDERGARTEN_NOT_RIGHT";
    }

    /** The session user's seat if it is an admin's, else null. */
    private static JsonObject adminSeat(Call call) {
        JsonObject seat = seatOf(call.store(), Rows.id(call.user()));
        return seat != null && Rows.flag(seat, "groupMemberAdmin") ? seat : null;
    }

    /** GroupMemberVo (phone, realName, courseLevel, groupMemberAdmin, position, isKidConfirmed): a seat for the phone; a StatusCode. */
    private static Object addMember(Call call) {
        JsonObject body = call.body();
        JsonObject admin = adminSeat(call);
        if (admin == null) {
            return AccountRoutes.status("GROUP_MEMBER_IS_NOT_ADMIN");
        }
        JsonObject group = call.store().find("memberGroups", Rows.numberOrNull(admin, "groupId"));
        if (!running(group, call.now())) {
            return AccountRoutes.status("GROUP_MEMBER_EXPIRED");
        }
        if (usedSeats(call.store(), group) >= Rows.number(group, "totalSeats", 0)) {
            return AccountRoutes.status("GROUP_MEMBER_REMAINED_ZERO");
        }
        String phone = Rows.text(body, "phone");
        String state = phoneState(call, phone, Rows.flag(body, "isKidConfirmed") || Rows.flag(body, "kidConfirmed"));
        if (!"OK".equals(state) && !"PHONE_NOT_REGISTERED".equals(state)) {
            return AccountRoutes.status(state);
        }
        JsonObject seat = new JsonObject();
        seat.addProperty("groupId", Rows.id(group));
        seat.addProperty("courseLevel", Rows.text(body, "courseLevel"));
        seat.addProperty("groupMemberAdmin", Rows.flag(body, "groupMemberAdmin"));
        seat.addProperty("createDate", call.now());
        if ("OK".equals(state)) {
            seat.addProperty("userId", Rows.id(AccountRoutes.userByPhone(call.store(), phone)));
            seat.addProperty("realName", Rows.text(body, "realName"));
            seat.addProperty("position", Rows.text(body, "position"));
            call.store().insert("groupMembers", seat);
        } else {
            seat.addProperty("phone", phone);
            seat.addProperty("realname", Rows.text(body, "realName"));
            seat.addProperty("post", Rows.text(body, "position"));
            call.store().insert("unregisteredGroupMembers", seat);
        }
        return AccountRoutes.status("OK");
    }

    /** The seat (in the admin's group) of the body's userId, or null. */
    private static JsonObject seatInAdminGroup(Call call, JsonObject admin, Long userId) {
        JsonObject seat = userId == null ? null : seatOf(call.store(), userId);
        return admin != null && seat != null && Rows.number(seat, "groupId", -1) == Rows.number(admin, "groupId", -2) ? seat : null;
    }

    /** An admin changes the named fields of a registered member's seat (an admin keeps its own admin flag). */
    private static Object updateMember(Call call, String... fields) {
        JsonObject body = call.body();
        JsonObject admin = adminSeat(call);
        JsonObject seat = seatInAdminGroup(call, admin, Rows.numberOrNull(body, "userId"));
        if (seat == null) {
            return false;
        }
        for (String field : fields) {
            if (Rows.has(body, field) && !("groupMemberAdmin".equals(field) && seat == admin)) {
                seat.add(field, body.get(field).deepCopy());
            }
        }
        return true;
    }

    private static Object deleteMember(Call call) {
        JsonObject admin = adminSeat(call);
        JsonObject seat = seatInAdminGroup(call, admin, Rows.numberOrNull(call.body(), "userId"));
        return seat != null && seat != admin && call.store().remove("groupMembers", seat);
    }

    private static JsonObject unregisteredSeat(Call call, Long id) {
        JsonObject admin = adminSeat(call);
        JsonObject seat = call.store().find("unregisteredGroupMembers", id);
        return admin != null && seat != null && Rows.number(seat, "groupId", -1) == Rows.number(admin, "groupId", -2) ? seat : null;
    }

    /** UnregisteredGroupMemberVo (id, phone, realname, courseLevel, groupMemberAdmin, post) from an admin. */
    private static Object updateUnregistered(Call call) {
        JsonObject body = call.body();
        JsonObject seat = unregisteredSeat(call, Rows.numberOrNull(body, "id"));
        if (seat == null || (Rows.has(body, "phone") && !AccountRoutes.validPhone(Rows.text(body, "phone")))) {
            return false;
        }
        for (String field : new String[]{"phone", "realname", "courseLevel", "groupMemberAdmin", "post"}) {
            if (Rows.has(body, field)) {
                seat.add(field, body.get(field).deepCopy());
            }
        }
        return true;
    }

    private static Object deleteUnregistered(Call call) {
        JsonObject seat = unregisteredSeat(call, call.longParam("id"));
        return seat != null && call.store().remove("unregisteredGroupMembers", seat);
    }

    /** KindergartenUserVo (realName, position): the user's own details in the kindergarten and the seat. */
    private static Object updateMyInfo(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        JsonObject seat = seatOf(call.store(), Rows.id(user));
        if (Rows.has(body, "realName")) {
            user.add("realName", body.get("realName").deepCopy());
            if (seat != null) {
                seat.add("realName", body.get("realName").deepCopy());
            }
        }
        if (Rows.has(body, "position")) {
            user.add("post", body.get("position").deepCopy());
            if (seat != null) {
                seat.add("position", body.get("position").deepCopy());
            }
        }
        return true;
    }

    /** KtCommonAPIResultVo of the user's classes (of the class mini program) and whether the user holds a seat. */
    private static Object checkClasses(Call call) {
        JsonObject user = call.user();
        JsonObject data = new JsonObject();
        List<JsonObject> classes = call.store().where("classes", "teacherId", Rows.id(user));
        data.addProperty("hasClass", !classes.isEmpty());
        data.addProperty("classCount", classes.size());
        data.addProperty("groupMember", seatOf(call.store(), Rows.id(user)) != null);
        return KindergartenRoutes.result("OK", data);
    }

    /** KtCorpAdminVo of the corporate (WeChat Work) admin accounts linked to the session's user. */
    private static Object corpAdmins(Call call) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject admin : call.store().where("corpAdmins", "appUserId", Rows.id(call.user()))) {
            JsonObject view = Rows.pick(admin, "id", "corpId", "corpUserId", "appUserId", "miniUserId", "kid", "virtual", "main", "validUserMember");
            JsonObject kindergarten = call.store().find("kindergartens", Rows.numberOrNull(admin, "kid"));
            if (kindergarten != null) {
                view.add("kVo", Views.kindergarten(kindergarten));
            }
            views.add(view);
        }
        return views;
    }
}
