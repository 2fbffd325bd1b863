/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * kindergarten management job, the kindergarten's page (its account, members, folders), its
 * members and their roles, leaving it, and its pictures and description (KtMemberAuthApi).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data: "users" (kindergartenId, authStatus, authedKindergartenAdmin, realName, post),
 * "kindergartens" (appUserId: the account that shows the kindergarten, logo), "folders" with kid
 * (the kindergarten's categories) and their "pins". A manager is the kindergarten's own account or
 * a member made admin; only a manager changes the kindergarten or its members, and its own
 * account can neither leave nor be removed.
 */
final class KgAdminRoutes {

    private KgAdminRoutes() {
    }

    static void register(Router router) {
        router.get("/appKindergartenAdmin/loadMemberInKindergarten", KgAdminRoutes::members);
        router.get("/appKindergartenAdmin/loadKindergartenUserInfo", call -> {
            long kid = kid(call);
            JsonObject user = call.store().find("users", call.longParam("userId"));
            if (user == null || !KindergartenRoutes.isMember(user, kid)) {
                throw new Call.NotFound("no member " + call.param("userId") + " of kindergarten " + kid);
            }
            return kindergartenUserVo(call, user, kid);
        });
        router.post("/appKindergartenAdmin/updateKindergartenUserInfo", KgAdminRoutes::updateMember);
        router.post("/appKindergartenAdmin/removeUserFromKindergarten", KgAdminRoutes::removeMember);
        router.post("/appKindergartenAdmin/quitFromKindergarten", KgAdminRoutes::quit);
        router.post("/appKindergartenAdmin/updateOrgHeadImg", call -> setPicture(call, managed(call, kid(call)), "logo"));
        router.post("/user/updateOrgHeadImg", call -> setPicture(call, managed(call, FolderRoutes.managedKindergarten(call.store(), call.user())), "logo"));
        router.post("/appKindergartenAdmin/updateAvatar", call -> setPicture(call, account(call, managed(call, kid(call))), "avatar"));
        router.post("/appKindergartenAdmin/updateDesc", KgAdminRoutes::updateDescription);
        router.get("/user/getOrgUserInfo", KgAdminRoutes::orgUserInfo);
    }

    /** The asked kid, else the user's kindergarten. */
    private static long kid(Call call) {
        Long kid = call.longParam("kid");
        return kid != null ? kid : Rows.number(call.user(), "kindergartenId", -1);
    }

    /** The kindergarten that the session's user manages, of that id; else not found. */
    private static JsonObject managed(Call call, long kid) {
        if (kid < 0 || !KindergartenRoutes.manages(call.store(), call.user(), kid)) {
            throw new Call.NotFound("the user manages no kindergarten " + kid);
        }
        return KindergartenRoutes.kindergarten(call, kid);
    }

    /** The kindergarten's own account. */
    private static JsonObject account(Call call, JsonObject kindergarten) {
        return Rows.found(call.store().find("users", Rows.numberOrNull(kindergarten, "appUserId")), "account of the kindergarten");
    }

    /** The kindergarten's pins (the posts in its folders). */
    private static List<JsonObject> kindergartenPins(Store store, long kid) {
        List<JsonObject> pins = new ArrayList<>();
        for (JsonObject folder : store.where("folders", "kid", kid)) {
            pins.addAll(store.where("pins", "folderId", Rows.id(folder)));
        }
        return pins;
    }

    /** KindergartenUserVo: the member, the role in the kindergarten and what the member's posts there have brought. */
    static JsonObject kindergartenUserVo(Call call, JsonObject user, long kid) {
        Store store = call.store();
        JsonObject view = Rows.pick(user, "realName", "avatar", "phone");
        view.addProperty("id", Rows.id(user));
        view.addProperty("uid", Rows.id(user));
        view.addProperty("kid", kid);
        view.addProperty("position", Rows.text(user, "post"));
        view.addProperty("role", KindergartenRoutes.manages(store, user, kid) ? "KINDERGARTEN_ADMIN" : "TEACHER");
        view.add("userVo", Views.userVo(store, user, call.userId()));
        int works = 0;
        int likes = 0;
        for (JsonObject pin : kindergartenPins(store, kid)) {
            JsonObject feed = Views.feedOfPin(store, pin);
            if (feed != null && Rows.number(feed, "authorId", -1) == Rows.id(user)) {
                works++;
                likes += store.where("likes", "pinId", Rows.id(pin)).size();
            }
        }
        view.addProperty("worksCountContributed", works);
        view.addProperty("likedCountContributed", likes);
        return view;
    }

    /** The approved members of the kindergarten, its managers first. */
    private static Object members(Call call) {
        call.user();
        long kid = Rows.id(KindergartenRoutes.kindergarten(call, kid(call)));
        List<JsonObject> managers = new ArrayList<>();
        List<JsonObject> teachers = new ArrayList<>();
        for (JsonObject user : call.store().where("users", "kindergartenId", kid)) {
            if (KindergartenRoutes.isMember(user, kid)) {
                (KindergartenRoutes.manages(call.store(), user, kid) ? managers : teachers).add(kindergartenUserVo(call, user, kid));
            }
        }
        managers.addAll(teachers);
        return managers;
    }

    /** KindergartenUserVo (id, kid, realName, role) from a manager: the member's name and role; answers whether it took. */
    private static Object updateMember(Call call) {
        JsonObject body = call.body();
        long kid = Rows.id(managed(call, Rows.number(body, "kid", kid(call))));
        JsonObject member = call.store().find("users", Rows.numberOrNull(body, "id"));
        if (member == null || !KindergartenRoutes.isMember(member, kid)) {
            return false;
        }
        if (Rows.has(body, "realName")) {
            member.add("realName", body.get("realName").deepCopy());
        }
        if (Rows.has(body, "position")) {
            member.add("post", body.get("position").deepCopy());
        }
        JsonObject kindergarten = KindergartenRoutes.kindergarten(call, kid);
        if (Rows.has(body, "role") && Rows.number(kindergarten, "appUserId", -1) != Rows.id(member)) {
            member.addProperty("authedKindergartenAdmin", "KINDERGARTEN_ADMIN".equals(Rows.text(body, "role")));
        }
        return true;
    }

    /** Takes the member out of the kindergarten (no longer approved there, no admin). */
    private static void leave(JsonObject user) {
        user.addProperty("authStatus", "NOT_SUBMIT");
        user.remove("authedKindergartenAdmin");
    }

    private static Object removeMember(Call call) {
        long kid = Rows.id(managed(call, kid(call)));
        JsonObject member = call.store().find("users", call.longParam("memberUserId"));
        JsonObject kindergarten = KindergartenRoutes.kindergarten(call, kid);
        if (member == null || !KindergartenRoutes.isMember(member, kid) || Rows.number(kindergarten, "appUserId", -1) == Rows.id(member)) {
            return false;
        }
        leave(member);
        return true;
    }

    private static Object quit(Call call) {
        JsonObject user = call.user();
        long kid = kid(call);
        JsonObject kindergarten = call.store().find("kindergartens", kid);
        if (kindergarten == null || !KindergartenRoutes.isMember(user, kid) || Rows.number(kindergarten, "appUserId", -1) == Rows.id(user)) {
            return false;
        }
        leave(user);
        return true;
    }

    /** Keeps the first uploaded picture as the row's field (the kindergarten's logo, its account's avatar); answers its name. */
    private static Object setPicture(Call call, JsonObject row, String field) {
        if (call.files().isEmpty()) {
            throw new Call.BadRequest("no picture");
        }
        byte[] bytes = call.files().values().iterator().next();
        String name = FileRoutes.saveUpload(call.store(), field, FileRoutes.extensionOf(bytes), bytes);
        row.addProperty(field, name);
        return name;
    }

    /** UserDescUpdateVo (appUserId, description, kid): a manager sets the description of the kindergarten's account. */
    private static Object updateDescription(Call call) {
        JsonObject body = call.body();
        JsonObject kindergarten = managed(call, Rows.number(body, "kid", kid(call)));
        JsonObject account = account(call, kindergarten);
        if (Rows.has(body, "appUserId") && Rows.number(body, "appUserId", -1) != Rows.id(account)) {
            return false;
        }
        account.addProperty("description", Views.orDefault(Rows.text(body, "description"), ""));
        return true;
    }

    /** OrgUserInfoVo of a kindergarten's account (or of a member: the member's kindergarten), seen by the session's user. */
    private static Object orgUserInfo(Call call) {
        Store store = call.store();
        JsonObject user = Rows.found(store.find("users", call.longParam("userId")), "user");
        JsonObject kindergarten = store.find("kindergartens", Rows.numberOrNull(user, "kindergartenId"));
        JsonObject view = new JsonObject();
        view.add("userVo", Views.userVo(store, user, call.userId()));
        view.addProperty("fansCount", store.where("follows", "followeeId", Rows.id(user)).size());
        boolean authed = kindergarten != null && Rows.flag(kindergarten, "authed");
        view.addProperty("inAuthedKindergarten", authed && KindergartenRoutes.isMember(user, Rows.id(kindergarten)));
        if (kindergarten == null) {
            return view;
        }
        long kid = Rows.id(kindergarten);
        view.addProperty("admin", KindergartenRoutes.manages(store, call.userOrNull(), kid));
        List<JsonObject> pins = kindergartenPins(store, kid);
        int likes = 0;
        for (JsonObject pin : pins) {
            likes += store.where("likes", "pinId", Rows.id(pin)).size();
        }
        view.addProperty("worksCount", pins.size());
        view.addProperty("likedCount", likes);
        int members = 0;
        for (JsonObject member : store.where("users", "kindergartenId", kid)) {
            members += KindergartenRoutes.isMember(member, kid) ? 1 : 0;
        }
        view.addProperty("memberCount", members);
        int rank = 1;
        for (JsonObject other : store.rows("kindergartens")) {
            rank += Rows.number(other, "rankScore", 0) > Rows.number(kindergarten, "rankScore", 0) ? 1 : 0;
        }
        view.addProperty("inRank", Rows.has(kindergarten, "rankScore"));
        view.addProperty("rank", rank);
        List<JsonObject> folders = new ArrayList<>(store.where("folders", "kid", kid));
        folders.sort(java.util.Comparator.comparingLong((JsonObject folder) -> Rows.number(folder, "orders", 0)).thenComparingLong(Rows::id));
        List<JsonObject> folderViews = new ArrayList<>();
        for (JsonObject folder : folders) {
            folderViews.add(Views.folderVo(store, folder));
        }
        view.add("folderVos", Rows.array(folderViews));
        return view;
    }
}
