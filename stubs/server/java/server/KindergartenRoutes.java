/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * kindergarten authentication job, finding a kindergarten (by name, by place, from a map place),
 * adding one, applying to join it and the managers' review of the applications, and the
 * authentication request of a kindergarten (KtMemberInfoAPI, KindergartenAPI, LbsAPI).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Data: "kindergartens" (name, area, address, authed, appUserId: the kindergarten's own account,
 * longitude, latitude, poi), "mapPlaces" (poi, name, area, address, longitude, latitude: places of
 * the map that are no kindergarten of the app yet), "kindergartenApplies" (kid, userId, realName,
 * position, platform, state TODO/PASS/DENY, memo ADMIN or TEACHER, handlerId), "kindergartenAuthApplies"
 * (a kindergarten's request to be authenticated; only an operator grants it, nothing here does).
 * A user belongs to a kindergarten when its kindergartenId is that one and its authStatus is
 * APPROVED; a member with authedKindergartenAdmin, or the kindergarten's own account, manages it.
 */
final class KindergartenRoutes {

    private static final int PAGE_SIZE = 10;

    private KindergartenRoutes() {
    }

    static void register(Router router) {
        router.get("/kindergarten/find", call -> Views.kindergarten(kindergarten(call, call.longParam("id"))));
        router.get("/kindergarten/autocomplete", call -> recommendVos(call, byName(call, call.param("keyword")), null, null));
        router.get("/lbs/kindergarten/recommendByName/v2", call -> Rows.page(recommendVos(call, byName(call, call.param("name")), null, null),
                call.intParam("page", 0), PAGE_SIZE));
        router.get("/lbs/kindergarten/recommendByLocation/v2", KindergartenRoutes::recommendByLocation);
        router.get("/lbs/kindergarten/recommendByLocation", call -> Rows.page(nearby(call), 0, PAGE_SIZE));
        router.get("/lbs/user/location", call -> location(call, nearby(call)));
        router.post("/kindergarten/addByPOI", KindergartenRoutes::addByPoi);
        router.post("/kindergartenVerify/add", KindergartenRoutes::addKindergarten);
        router.post("/kindergartenAuth/apply", KindergartenRoutes::applyForAuth);
        router.post("/kindergartenUser/apply", KindergartenRoutes::apply);
        router.get("/kindergartenUser/check", KindergartenRoutes::check);
        router.get("/kindergartenUser/listAuditUser", KindergartenRoutes::auditUsers);
        router.get("/kindergartenUser/listApplyMsg", KindergartenRoutes::applyMessages);
        router.post("/kindergartenUser/handleApply", KindergartenRoutes::handleApply);
    }

    static JsonObject kindergarten(Call call, Long id) {
        return Rows.found(call.store().find("kindergartens", id), "kindergarten " + id);
    }

    /** CommonAPIResultVo / KtCommonAPIResultVo: code (a StatusCode name), msg, data. */
    static JsonObject result(String code, Object data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", "");
        if (data instanceof Number) {
            result.addProperty("data", (Number) data);
        } else if (data instanceof Boolean) {
            result.addProperty("data", (Boolean) data);
        } else if (data instanceof com.google.gson.JsonElement) {
            result.add("data", (com.google.gson.JsonElement) data);
        }
        return result;
    }

    /** Whether the user is an approved member of the kindergarten. */
    static boolean isMember(JsonObject user, long kid) {
        return Rows.number(user, "kindergartenId", -1) == kid && "APPROVED".equals(Rows.text(user, "authStatus"));
    }

    /** Whether the user manages the kindergarten (its own account, or a member made its admin). */
    static boolean manages(Store store, JsonObject user, long kid) {
        return user != null && FolderRoutes.managedKindergarten(store, user) == kid;
    }

    // ---------------------------------------------------------------- finding

    /** The kindergartens whose name holds the text, in the asked area (province, city, district when given). */
    private static List<JsonObject> byName(Call call, String text) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject kindergarten : call.store().rows("kindergartens")) {
            boolean fits = text != null && SearchRoutes.holds(Rows.text(kindergarten, "name"), text.trim());
            for (String key : new String[]{"province", "city", "district"}) {
                String asked = call.param(key);
                fits &= asked == null || asked.isEmpty() || asked.equals(Rows.text(kindergarten, key));
            }
            if (fits) {
                found.add(kindergarten);
            }
        }
        found.sort(Comparator.comparing((JsonObject row) -> !Rows.flag(row, "authed")).thenComparingLong(Rows::id));
        return found;
    }

    /** KindergartenRecommendVo of the rows (a map place without id, with its poi), with the distance from the point in metres. */
    private static List<JsonObject> recommendVos(Call call, List<JsonObject> rows, Double longitude, Double latitude) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject view = Rows.pick(row, "id", "name", "province", "city", "district", "address", "logo", "poi");
            if (!call.store().rows("kindergartens").contains(row)) {
                view.remove("id");
            }
            view.addProperty("authed", Rows.flag(row, "authed"));
            if (longitude != null && Rows.has(row, "longitude")) {
                view.addProperty("distance", distance(longitude, latitude,
                        row.get("longitude").getAsDouble(), row.get("latitude").getAsDouble()));
            }
            views.add(view);
        }
        return views;
    }

    /** Metres between two points (haversine). */
    private static int distance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double dLat = Math.toRadians(latitude2 - latitude1);
        double dLon = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude1))
                * Math.cos(Math.toRadians(latitude2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private static double coordinate(Call call, String name) {
        String value = call.param(name);
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            throw new Call.BadRequest(name + " is no coordinate: " + value);
        }
    }

    /** The kindergartens and map places with a position, nearest to the asked point first. */
    private static List<JsonObject> nearby(Call call) {
        double longitude = coordinate(call, "longitude");
        double latitude = coordinate(call, "latitude");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject kindergarten : call.store().rows("kindergartens")) {
            if (Rows.has(kindergarten, "longitude")) {
                rows.add(kindergarten);
            }
        }
        for (JsonObject place : call.store().rows("mapPlaces")) {
            if (call.store().where("kindergartens", "poi", String.valueOf(Rows.text(place, "poi"))).isEmpty()) {
                rows.add(place);
            }
        }
        List<JsonObject> views = recommendVos(call, rows, longitude, latitude);
        views.sort(Comparator.comparingLong(view -> Rows.number(view, "distance", Long.MAX_VALUE)));
        return views;
    }

    /** UserLocationViewVo: the asked point and the area of the nearest place. */
    private static JsonObject location(Call call, List<JsonObject> nearby) {
        JsonObject view = nearby.isEmpty() ? new JsonObject() : Rows.pick(nearby.get(0), "province", "city", "district");
        view.addProperty("longitude", coordinate(call, "longitude"));
        view.addProperty("latitude", coordinate(call, "latitude"));
        return view;
    }

    /** KindergartenRecommendResultVo: a page of the places nearest to the point, and the point's area. */
    private static Object recommendByLocation(Call call) {
        List<JsonObject> nearby = nearby(call);
        JsonObject result = new JsonObject();
        result.add("recommendVos", Rows.array(Rows.page(nearby, call.intParam("page", 0), PAGE_SIZE)));
        result.add("userLocationViewVo", location(call, nearby));
        return result;
    }

    // ---------------------------------------------------------------- adding

    /** The kindergarten of the map place (the @Body text), made (unauthenticated) on first use; answers its id. */
    private static Object addByPoi(Call call) {
        call.user();
        String poi = call.bodyText().trim().replaceAll("^\"|\"$", "");
        for (JsonObject kindergarten : call.store().where("kindergartens", "poi", poi)) {
            return Rows.id(kindergarten);
        }
        for (JsonObject place : call.store().where("mapPlaces", "poi", poi)) {
            JsonObject kindergarten = Rows.pick(place, "poi", "name", "province", "city", "district", "address", "longitude", "latitude");
            kindergarten.addProperty("authed", false);
            kindergarten.addProperty("type", "OTHER");
            return Rows.id(call.store().insert("kindergartens", kindergarten));
        }
        throw new Call.NotFound("no map place " + poi);
    }

    /**
     * KindergartenVerifyVo: a kindergarten that the app does not know yet (name and area) is added,
     * unauthenticated, and becomes the user's; answers CommonAPIResultVo with its id.
     */
    private static Object addKindergarten(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        String name = Rows.text(body, "name");
        if (name == null || name.trim().isEmpty()) {
            return result("ILLEGAL_PARAM", null);
        }
        JsonObject kindergarten = null;
        for (JsonObject row : call.store().where("kindergartens", "name", name.trim())) {
            if (String.valueOf(Rows.text(body, "city")).equals(Rows.text(row, "city"))) {
                kindergarten = row;
            }
        }
        if (kindergarten == null) {
            kindergarten = Rows.pick(body, "province", "city", "district", "address");
            kindergarten.addProperty("name", name.trim());
            kindergarten.addProperty("authed", false);
            kindergarten.addProperty("type", "OTHER");
            kindergarten.addProperty("addedBy", Rows.id(user));
            call.store().insert("kindergartens", kindergarten);
        }
        joinKindergarten(user, Rows.id(kindergarten));
        return result("OK", Rows.id(kindergarten));
    }

    /** Makes the kindergarten the user's, not yet approved there. */
    static void joinKindergarten(JsonObject user, long kid) {
        if (Rows.number(user, "kindergartenId", -1) != kid) {
            user.addProperty("kindergartenId", kid);
            user.addProperty("authStatus", "NOT_SUBMIT");
            user.remove("authedKindergartenAdmin");
        }
    }

    /** KindergartenAuthApplyVo: the request to authenticate the kindergarten (a new one when it has no kid), kept for an operator (one open at a time). */
    private static Object applyForAuth(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        JsonObject kindergarten = Rows.has(body, "kid") ? kindergarten(call, Rows.numberOrNull(body, "kid"))
                : call.store().insert("kindergartens", Rows.pick(body, "name", "type", "province", "city", "district", "address", "logo"));
        if (Rows.flag(kindergarten, "authed")) {
            return result("KINDER_APPLY_KID_AUTHED", Rows.id(kindergarten));
        }
        for (JsonObject apply : call.store().where("kindergartenAuthApplies", "kid", Rows.id(kindergarten))) {
            if ("TODO".equals(Rows.text(apply, "state"))) {
                return result("KINDERGARTEN_AUTH_APPLY_EXIST", null);
            }
        }
        JsonObject apply = body.deepCopy();
        apply.addProperty("kid", Rows.id(kindergarten));
        apply.addProperty("applierId", Rows.id(user));
        apply.addProperty("state", "TODO");
        apply.addProperty("createDate", call.now());
        joinKindergarten(user, Rows.id(kindergarten));
        user.addProperty("authStatus", "SUBMITTED");
        return result("OK", Rows.id(call.store().insert("kindergartenAuthApplies", apply)));
    }

    // ---------------------------------------------------------------- joining

    /** KindergartenAdminApplyVo (kid, realName, position, platform): asks the kindergarten's managers to take the user in. */
    private static Object apply(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        JsonObject kindergarten = kindergarten(call, Rows.numberOrNull(body, "kid"));
        long kid = Rows.id(kindergarten);
        if (isMember(user, kid)) {
            return result("KINDERGARTEN_USER_EXIST", null);
        }
        for (JsonObject apply : call.store().where("kindergartenApplies", "userId", Rows.id(user))) {
            if (Rows.number(apply, "kid", -1) == kid && "TODO".equals(Rows.text(apply, "state"))) {
                return result("KINDERGARTEN_USER_APPLY_EXIST", null);
            }
        }
        JsonObject apply = Rows.pick(body, "realName", "position", "platform");
        apply.addProperty("kid", kid);
        apply.addProperty("userId", Rows.id(user));
        apply.addProperty("state", "TODO");
        apply.addProperty("createDate", call.now());
        call.store().insert("kindergartenApplies", apply);
        joinKindergarten(user, kid);
        user.addProperty("authStatus", "SUBMITTED");
        for (String key : new String[]{"realName", "position"}) {
            if (Rows.has(body, key)) {
                user.add("position".equals(key) ? "post" : key, body.get(key).deepCopy());
            }
        }
        return result("OK", Rows.id(apply));
    }

    /** Whether the user belongs to an authed kindergarten: OK, or the state of the user's application. */
    private static Object check(Call call) {
        JsonObject user = call.user();
        JsonObject kindergarten = call.store().find("kindergartens", Rows.numberOrNull(user, "kindergartenId"));
        if (kindergarten != null && Rows.flag(kindergarten, "authed") && isMember(user, Rows.id(kindergarten))) {
            return result("OK", Rows.id(kindergarten));
        }
        return result("SUBMITTED".equals(Rows.text(user, "authStatus")) ? "KINDERGARTEN_USER_APPLY_EXIST" : "KINDERGARTEN_USER_APPLY_EMPTY", null);
    }

    /** KindergartenAuditUserViewVo: the managers who review the kindergarten's applications. */
    private static Object auditUsers(Call call) {
        long kid = Rows.id(kindergarten(call, call.longParam("kid")));
        List<JsonObject> managers = new ArrayList<>();
        for (JsonObject user : call.store().where("users", "kindergartenId", kid)) {
            if (manages(call.store(), user, kid)) {
                managers.add(KgAdminRoutes.kindergartenUserVo(call, user, kid));
            }
        }
        JsonObject view = new JsonObject();
        view.add("list", Rows.array(managers));
        view.addProperty("platform", Views.orDefault(call.param("platform"), "app"));
        return view;
    }

    /** KindergartenAdminApplyVo of an application. */
    private static JsonObject applyVo(Call call, JsonObject apply) {
        JsonObject view = Views.pickWithTimes(apply, new String[]{"id", "kid", "realName", "position", "platform", "state", "memo"},
                "createDate", "prcDate");
        JsonObject applicant = call.store().find("users", Rows.numberOrNull(apply, "userId"));
        view.addProperty("nickName", Rows.text(applicant, "userName"));
        view.addProperty("avatar", Rows.text(applicant, "avatar"));
        view.addProperty("handlerNickName", Rows.text(call.store().find("users", Rows.numberOrNull(apply, "handlerId")), "userName"));
        return view;
    }

    /** KindergartenAdminApplyMsgView for a manager: the open applications and the handled ones, newest first. */
    private static Object applyMessages(Call call) {
        long kid = Rows.id(kindergarten(call, call.longParam("kid")));
        if (!manages(call.store(), call.user(), kid)) {
            throw new Call.NotFound("the user manages no kindergarten " + kid);
        }
        List<JsonObject> applies = new ArrayList<>(call.store().where("kindergartenApplies", "kid", kid));
        applies.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> open = new ArrayList<>();
        List<JsonObject> handled = new ArrayList<>();
        for (JsonObject apply : applies) {
            ("TODO".equals(Rows.text(apply, "state")) ? open : handled).add(applyVo(call, apply));
        }
        JsonObject view = new JsonObject();
        view.add("handleList", Rows.array(open));
        view.add("finishList", Rows.array(handled));
        return view;
    }

    /** A manager answers an application with option ADMIN or TEACHER (taken in as such) or DENY; KtCommonAPIResultVo. */
    private static Object handleApply(Call call) {
        JsonObject handler = call.user();
        JsonObject apply = call.store().find("kindergartenApplies", call.longParam("applyId"));
        String option = call.param("option");
        if (apply == null || option == null) {
            return result(apply == null ? "KINDERGARTEN_USER_APPLY_EMPTY" : "ILLEGAL_PARAM", null);
        }
        long kid = Rows.number(apply, "kid", -1);
        if (!manages(call.store(), handler, kid)) {
            return result("ILLEGAL_USER", null);
        }
        if (!"TODO".equals(Rows.text(apply, "state"))) {
            return result("KINDERGARTEN_USER_APPLY_HANDLED", null);
        }
        JsonObject applicant = call.store().find("users", Rows.numberOrNull(apply, "userId"));
        boolean pass = "ADMIN".equals(option) || "TEACHER".equals(option);
        if (!pass && !"DENY".equals(option)) {
            return result("ILLEGAL_PARAM", null);
        }
        apply.addProperty("state", pass ? "PASS" : "DENY");
        apply.addProperty("memo", option);
        apply.addProperty("handlerId", Rows.id(handler));
        apply.addProperty("prcDate", call.now());
        if (applicant != null && Rows.number(applicant, "kindergartenId", -1) == kid) {
            applicant.addProperty("authStatus", pass ? "APPROVED" : "DECLINED");
            if ("ADMIN".equals(option)) {
                applicant.addProperty("authedKindergartenAdmin", true);
            }
        }
        return result("OK", null);
    }
}
