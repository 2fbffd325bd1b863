/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * kindergarten member centre's pages, the month's compulsory course, credits and ranks, the
 * listening record, the resource library, the group's feeds by tag, the broadcast reservations
 * and the WeChat official account link (KtMemberRightAPI, KtGroupFeedAPI, KtWxRelateApi).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data: "courseViews" (a lesson learnt earns a credit), "certs" (credit), "courses" COMPULSORY
 * (month "yyyy-MM": the month's course), "resourceLibs" (name, img, desc, orders, parent, entityType,
 * entityId, url, searchKey, tag, memberOnly), "tagTrees" with groupFeedType, "groupFeeds"
 * (tagTreeId, entityType, entityId, title, descs, coverImg, url, downloadUrl, free), "carousels"
 * of usage GROUP_MEMBER_FAKE_BROADCAST (a broadcast to reserve: startDate, endDate, wechatUrl),
 * "reservations" (kid, userId, entityId, type, usages), "users" mpOpenId and mpSubscribed (the
 * official account), "mpMessages". A member-only item is read by a running member or a seat holder.
 */
final class MemberPageRoutes {

    private static final int PAGE_SIZE = 10;

    private MemberPageRoutes() {
    }

    static void register(Router router) {
        router.get("/memberRightPage/getMemberCourse", MemberPageRoutes::memberCourse);
        router.get("/memberRightPage/getMemberCredit", MemberPageRoutes::memberCredit);
        router.get("/memberRightPage/getCreditPanel/v2", call -> creditPanel(call, userId(call), call.intParam("page", 0)));
        router.get("/memberRightPage/getCreditPanel", call -> creditPanel(call, userId(call), -1));
        router.get("/memberRightPage/getCreditDetail", call -> since(call, credits(call.store(), userId(call))));
        router.get("/memberRightPage/v2/memberRecordCenter/getCourseListenPanel/{userId}", call -> {
            JsonObject panel = new JsonObject();
            panel.add("dayViewVos", Rows.array(listenDays(call, userId(call))));
            return panel;
        });
        router.get("/memberRightPage/getCourseListenPanel", call -> listenDays(call, userId(call)));
        router.get("/memberRightPage/getMemberResourceLib", MemberPageRoutes::resourceLibs);
        router.get("/groupFeed/findTypeByTagTree", call -> Rows.text(Rows.found(call.store().find("tagTrees", call.longParam("tagTreeId")), "tag"), "groupFeedType"));
        router.get("/groupFeed/findByTagTree", MemberPageRoutes::groupFeeds);
        router.get("/groupFeed/findGalleryTree", MemberPageRoutes::galleryTree);
        router.get("/special/subject/getData", call -> Rows.page(sortedByOrders(call.store().rows("specialSubjects")), call.intParam("page", 0), PAGE_SIZE));
        router.get("/course/findBroadcast/{id}", MemberPageRoutes::fakeBroadcast);
        router.post("/reservation/add", MemberPageRoutes::reserve);
        router.get("/reservation/findReservedUserByKid", MemberPageRoutes::reservedUsers);
        router.get("/wechatmp/isSubscribeMp", MemberPageRoutes::isSubscribed);
        router.post("/wechatmp/relateWechat", MemberPageRoutes::relateWechat);
        router.post("/wechatmp/appwechatsubmsg", call -> subscriptionMessage(call, call.param("template_id"), call.param("scene")));
        router.post("/wechatmp/trySendTemplateMessage", call -> subscriptionMessage(call, Rows.text(call.body(), "type"),
                String.valueOf(Rows.numberOrNull(call.body(), "entityId"))));
    }

    private static long userId(Call call) {
        Long asked = call.longParam("userId");
        return asked != null ? asked : Rows.id(call.user());
    }

    /** Whether the user may read member-only items: a running membership or a seat in a running group. */
    static boolean memberReads(Call call) {
        JsonObject user = call.userOrNull();
        return user != null && (Views.isMember(user, call.now()) || TrainingRoutes.hasAuthority(call.store(), Rows.id(user), call.now()));
    }

    // ---------------------------------------------------------------- courses and credits

    /** MemberCoursePageViewVo: the user's courses and the compulsory course of the month of "time". */
    private static Object memberCourse(Call call) {
        Store store = call.store();
        Long me = Rows.id(call.user());
        String time = call.param("time");
        String month = time != null && time.matches("\\d{4}-\\d{2}.*") ? time.substring(0, 7) : Rows.formatDay(call.now()).substring(0, 7);
        JsonArray mine = new JsonArray();
        JsonObject monthly = null;
        for (JsonObject course : store.rows("courses")) {
            if (CourseRoutes.owns(store, me, Rows.id(course)) || TrainingRoutes.opens(call, Rows.id(course))) {
                JsonObject view = Rows.pick(course, "id", "title", "coverImg");
                view.addProperty("descs", Rows.text(course, "description"));
                mine.add(view);
            }
            if ("COMPULSORY".equals(Rows.text(course, "courseType")) && month.equals(Rows.text(course, "month"))) {
                monthly = course;
            }
        }
        JsonObject page = new JsonObject();
        page.add("myCourse", mine);
        if (monthly != null) {
            long courseId = Rows.id(monthly);
            JsonObject view = Rows.pick(monthly, "id", "title", "longCoverImg");
            view.addProperty("descs", Rows.text(monthly, "description"));
            view.addProperty("percent", Math.round(CourseRoutes.percent(store, me, courseId) * 100));
            for (JsonObject cert : store.where("certs", "userId", me)) {
                if (Rows.number(cert, "courseId", -1) == courseId) {
                    view.addProperty("cert", Rows.text(cert, "certImg"));
                }
            }
            JsonArray lessons = new JsonArray();
            boolean opens = TrainingRoutes.opens(call, courseId);
            for (JsonObject lesson : CourseRoutes.lessonsOf(store, courseId)) {
                JsonObject lessonView = Rows.pick(lesson, "id", "title", "coverImg", "duration");
                lessonView.addProperty("lessonType", Views.orDefault(Rows.text(lesson, "lessonType"), "VIDEO"));
                if (opens || Rows.flag(lesson, "free")) {
                    lessonView.addProperty("url", Rows.text(lesson, "file"));
                }
                lessonView.addProperty("percent", CourseRoutes.learnt(store, me, Rows.id(lesson)) ? 100 : 0);
                lessons.add(lessonView);
            }
            view.add("lessonVos", lessons);
            int rank = 1;
            float mine2 = CourseRoutes.percent(store, me, courseId);
            for (JsonObject other : store.rows("users")) {
                rank += CourseRoutes.percent(store, Rows.id(other), courseId) > mine2 ? 1 : 0;
            }
            view.addProperty("rank", rank);
            page.add("monthlyCourse", view);
        }
        return page;
    }

    /** The user's credits (CreditDetailVo: credit, desc, date), newest first: a lesson learnt, a certificate. */
    private static List<JsonObject> credits(Store store, long userId) {
        Map<Long, JsonObject> byLesson = new LinkedHashMap<>();
        for (JsonObject view : store.where("courseViews", "userId", userId)) {
            long lessonId = Rows.number(view, "courseLessonId", -1);
            JsonObject lesson = store.find("lessons", lessonId);
            if (lesson != null && !byLesson.containsKey(lessonId)) {
                JsonObject credit = new JsonObject();
                credit.addProperty("credit", 1);
                credit.addProperty("desc", "学习《" + Rows.text(lesson, "title") + "》");
                credit.addProperty("date", Rows.createdAt(view));
                byLesson.put(lessonId, credit);
            }
        }
        List<JsonObject> credits = new ArrayList<>(byLesson.values());
        for (JsonObject cert : store.where("certs", "userId", userId)) {
            JsonObject credit = new JsonObject();
            credit.addProperty("credit", Rows.number(cert, "credit", 0));
            credit.addProperty("desc", "获得《" + Rows.text(store.find("courses", Rows.numberOrNull(cert, "courseId")), "title") + "》证书");
            credit.addProperty("date", Rows.createdAt(cert));
            credits.add(credit);
        }
        credits.sort(Comparator.comparingLong((JsonObject credit) -> -Rows.number(credit, "date", 0)));
        return credits;
    }

    private static int total(List<JsonObject> credits) {
        int total = 0;
        for (JsonObject credit : credits) {
            total += Rows.number(credit, "credit", 0);
        }
        return total;
    }

    /** The credits from the fromDate (yyyy-MM-dd) on. */
    private static List<JsonObject> since(Call call, List<JsonObject> credits) {
        Long from = Rows.parseTime(call.param("fromDate"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject credit : credits) {
            if (from == null || Rows.number(credit, "date", 0) >= from) {
                found.add(credit);
            }
        }
        return found;
    }

    /** MemberCreditPanelViewVo: the total credit and a page of the details (page -1: all). */
    private static Object creditPanel(Call call, long userId, int page) {
        List<JsonObject> credits = credits(call.store(), userId);
        JsonObject panel = new JsonObject();
        panel.addProperty("totalCredit", total(credits));
        panel.add("detailVos", Rows.array(page < 0 ? credits : Rows.page(credits, page, PAGE_SIZE)));
        return panel;
    }

    /** MemberCreditPageViewVo: the credit ranks (ClassListenRankViewVo) of the user's kindergarten, this month and overall. */
    private static Object memberCredit(Call call) {
        Store store = call.store();
        JsonObject me = call.user();
        long monthStart = Rows.parseTime(Rows.formatDay(call.now()).substring(0, 8) + "01");
        List<JsonObject> month = new ArrayList<>();
        List<JsonObject> overall = new ArrayList<>();
        for (JsonObject user : store.where("users", "kindergartenId", Rows.number(me, "kindergartenId", -1))) {
            List<JsonObject> credits = credits(store, Rows.id(user));
            List<JsonObject> recent = new ArrayList<>();
            for (JsonObject credit : credits) {
                if (Rows.number(credit, "date", 0) >= monthStart) {
                    recent.add(credit);
                }
            }
            month.add(rank(user, recent));
            overall.add(rank(user, credits));
        }
        Comparator<JsonObject> byCredit = Comparator.comparingLong(rank -> -Rows.number(rank, "credit", 0));
        month.sort(byCredit);
        overall.sort(byCredit);
        JsonObject page = new JsonObject();
        page.add("monthRanks", Rows.array(month));
        page.add("overallRanks", Rows.array(overall));
        return page;
    }

    private static JsonObject rank(JsonObject user, List<JsonObject> credits) {
        JsonObject rank = Rows.pick(user, "userName", "avatar");
        rank.addProperty("userId", Rows.id(user));
        rank.addProperty("credit", total(credits));
        int lessons = 0;
        for (JsonObject credit : credits) {
            lessons += String.valueOf(Rows.text(credit, "desc")).startsWith("学习") ? 1 : 0;
        }
        rank.addProperty("lessonCount", lessons);
        return rank;
    }

    /** CourseListenDayViewVo per day (newest first) on which the user learnt lessons, from the fromDate on. */
    private static List<JsonObject> listenDays(Call call, long userId) {
        Store store = call.store();
        Long from = Rows.parseTime(call.param("fromDate"));
        List<JsonObject> views = new ArrayList<>(store.where("courseViews", "userId", userId));
        views.sort(HomeRoutes.NEWEST_FIRST);
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (JsonObject view : views) {
            JsonObject lesson = store.find("lessons", Rows.numberOrNull(view, "courseLessonId"));
            if (lesson == null || (from != null && Rows.createdAt(view) < from)) {
                continue;
            }
            String day = Rows.formatDay(Rows.createdAt(view));
            JsonObject dayView = days.get(day);
            if (dayView == null) {
                dayView = new JsonObject();
                dayView.addProperty("date", Rows.parseTime(day));
                dayView.add("lessonVos", new JsonArray());
                dayView.add("itemViewVos", new JsonArray());
                days.put(day, dayView);
            }
            JsonObject course = store.find("courses", Rows.numberOrNull(lesson, "courseId"));
            JsonObject lessonView = Rows.pick(lesson, "id", "courseId", "title", "coverImg", "duration");
            lessonView.addProperty("courseTitle", Rows.text(course, "title"));
            lessonView.addProperty("lessonType", Views.orDefault(Rows.text(lesson, "lessonType"), "VIDEO"));
            dayView.getAsJsonArray("lessonVos").add(lessonView);
            JsonObject item = new JsonObject();
            item.addProperty("itemTypeByApi", "AUDIO_VIDEO");
            item.addProperty("title", Rows.text(lesson, "title"));
            item.addProperty("lessonId", Rows.id(lesson));
            item.addProperty("scheduleId", Rows.numberOrNull(view, "courseScheduleId"));
            item.addProperty("courseType", Views.orDefault(Rows.text(course, "courseType"), "NORMAL"));
            dayView.getAsJsonArray("itemViewVos").add(item);
        }
        return new ArrayList<>(days.values());
    }

    // ---------------------------------------------------------------- resource library, group feeds

    /** ResourceLibViewVo tree of the library's nodes, each level by its order. */
    private static Object resourceLibs(Call call) {
        call.user();
        return libChildren(call.store(), null, 1);
    }

    private static List<JsonObject> libChildren(Store store, Long parent, int level) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.rows("resourceLibs")) {
            Long rowParent = Rows.numberOrNull(row, "parent");
            if (parent == null ? rowParent == null : parent.equals(rowParent)) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject row) -> Rows.number(row, "orders", 0)).thenComparingLong(Rows::id));
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject node = Rows.pick(row, "id", "name", "img", "orders", "parent", "root", "memberSection");
            node.addProperty("level", level);
            for (String key : new String[]{"desc", "entityId", "entityType", "memberOnly", "miniprogPath", "searchKey", "tag", "url"}) {
                if (Rows.has(row, key)) {
                    node.add("rl_" + key, row.get(key).deepCopy());
                }
            }
            node.add("childNodes", Rows.array(libChildren(store, Rows.id(row), level + 1)));
            nodes.add(node);
        }
        return nodes;
    }

    private static List<JsonObject> sortedByOrders(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JsonObject row) -> Rows.number(row, "orders", 0)).thenComparingLong(Rows::id));
        return sorted;
    }

    /** TagTreeVo of the group-feed tags of the gallery (groupFeedType GALLERY), in order. */
    private static Object galleryTree(Call call) {
        List<JsonObject> tags = new ArrayList<>();
        for (JsonObject tag : call.store().where("tagTrees", "usages", "GROUP_FEED")) {
            if ("GALLERY".equals(Rows.text(tag, "groupFeedType"))) {
                tags.add(tag);
            }
        }
        return sortedByOrders(tags);
    }

    /** KtGroupFeedViewVo of the tag's group feeds, newest first; a member-only one is readable by a member. */
    private static Object groupFeeds(Call call) {
        Store store = call.store();
        List<JsonObject> rows = new ArrayList<>(store.where("groupFeeds", "tagTreeId", call.longParam("tagTreeId")));
        rows.sort(HomeRoutes.NEWEST_FIRST);
        boolean member = memberReads(call);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject row : Rows.page(rows, call.intParam("page", 0), PAGE_SIZE)) {
            JsonObject view = Views.pickWithTimes(row, new String[]{"id", "entityId", "entityType", "tagTreeId", "coverImg", "title", "descs",
                    "attachmentTypes"}, "createDate");
            boolean free = Rows.flag(row, "free");
            view.addProperty("free", free);
            view.addProperty("canRead", free || member);
            if (free || member) {
                view.addProperty("url", Rows.text(row, "url"));
                view.addProperty("downloadUrl", Rows.text(row, "downloadUrl"));
            }
            JsonObject pin = store.find("pins", "FEED".equals(Rows.text(row, "entityType")) ? Rows.numberOrNull(row, "entityId") : null);
            JsonObject author = store.find("users", pin == null ? Rows.numberOrNull(row, "authorId")
                    : Rows.numberOrNull(Views.feedOfPin(store, pin), "authorId"));
            view.addProperty("author", Rows.text(author, "userName"));
            view.addProperty("authorImg", Rows.text(author, "avatar"));
            view.addProperty("pinCount", pin == null ? 0 : Views.pinsOfFeed(store, Rows.number(pin, "feedId", -1)).size());
            views.add(view);
        }
        return views;
    }

    // ---------------------------------------------------------------- broadcasts

    private static boolean reserved(Store store, long userId, long carouselId) {
        for (JsonObject reservation : store.where("reservations", "entityId", carouselId)) {
            if (Rows.number(reservation, "userId", -1) == userId) {
                return true;
            }
        }
        return false;
    }

    /** FakeBroadcastViewVo of the carousel of a member broadcast, seen by the session's user. */
    private static Object fakeBroadcast(Call call) {
        Store store = call.store();
        JsonObject carousel = store.find("carousels", call.longParam("id"));
        String usage = Rows.text(carousel, "usage");
        if (usage == null || !usage.startsWith("GROUP_MEMBER_FAKE_BROADCAST")) {
            throw new Call.NotFound("no broadcast " + call.param("id"));
        }
        JsonObject me = call.user();
        JsonObject view = new JsonObject();
        view.addProperty("carouselId", Rows.id(carousel));
        view.addProperty("broadcastType", usage);
        view.addProperty("isSerie", usage.endsWith("SERIE"));
        view.addProperty("title", Rows.text(carousel, "title"));
        view.addProperty("descs", Rows.text(carousel, "descs"));
        view.addProperty("image", Rows.text(carousel, "img"));
        view.addProperty("miniProgPath", Rows.text(carousel, "miniProgPath"));
        view.addProperty("broadcastWechatUrl", Rows.text(carousel, "wechatUrl"));
        Views.putTime(view, "broadcastStartDate", carousel, "startDate");
        Views.putTime(view, "broadcastEndDate", carousel, "endDate");
        Views.putTime(view, "broadcastDisplayDate", carousel, "validFrom");
        view.addProperty("reserved", reserved(store, Rows.id(me), Rows.id(carousel)));
        int kindergartenUsers = 0;
        for (JsonObject reservation : store.where("reservations", "entityId", Rows.id(carousel))) {
            kindergartenUsers += Rows.number(reservation, "kid", -1) == Rows.number(me, "kindergartenId", -2) ? 1 : 0;
        }
        view.addProperty("kUserCount", kindergartenUsers);
        view.add("cornerSchemeVos", new JsonArray());
        return view;
    }

    /** ReservationVo: the session user reserves the broadcast (once); answers the reservation's id. */
    private static Object reserve(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        JsonObject carousel = Rows.found(call.store().find("carousels", Rows.numberOrNull(body, "entityId")), "broadcast");
        for (JsonObject reservation : call.store().where("reservations", "entityId", Rows.id(carousel))) {
            if (Rows.number(reservation, "userId", -1) == Rows.id(user)) {
                return Rows.id(reservation);
            }
        }
        JsonObject reservation = Rows.pick(body, "type", "usages");
        reservation.addProperty("userId", Rows.id(user));
        reservation.addProperty("kid", Rows.number(user, "kindergartenId", -1));
        reservation.addProperty("entityId", Rows.id(carousel));
        reservation.addProperty("createDate", call.now());
        return Rows.id(call.store().insert("reservations", reservation));
    }

    private static Object reservedUsers(Call call) {
        call.user();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject reservation : call.store().where("reservations", "entityId", call.longParam("entityId"))) {
            if (Rows.number(reservation, "kid", -1) == Rows.number(call.user(), "kindergartenId", -2) || call.longParam("kid") != null
                    && Rows.number(reservation, "kid", -1) == call.longParam("kid")) {
                users.add(Views.userBasicInfo(call.store(), call.store().find("users", Rows.numberOrNull(reservation, "userId"))));
            }
        }
        return users;
    }

    // ---------------------------------------------------------------- official account

    /** CommonAPIResultVo: OK with data, whether the linked WeChat follows the official account; or that none is linked. */
    private static Object isSubscribed(Call call) {
        JsonObject user = call.user();
        boolean linked = Rows.has(user, "mpOpenId");
        return KindergartenRoutes.result(linked ? "OK" : "APP_USER_NOT_RELATE_WECHAT", linked && Rows.flag(user, "mpSubscribed"));
    }

    /** Links the WeChat account (openId with its accessToken, one that WeChat knows) to the user; CommonAPIResultVo. */
    private static Object relateWechat(Call call) {
        JsonObject user = call.user();
        String openId = call.param("openId");
        for (JsonObject account : call.store().where("wechatAccounts", "openId", String.valueOf(openId))) {
            if (!String.valueOf(call.param("accessToken")).equals(Rows.text(account, "accessToken"))) {
                break;
            }
            for (JsonObject other : call.store().where("users", "mpOpenId", openId)) {
                if (other != user) {
                    return KindergartenRoutes.result("APP_USER_ALREADY_RELATE_WECHAT", null);
                }
            }
            user.addProperty("mpOpenId", openId);
            user.addProperty("mpSubscribed", Rows.flag(account, "mpSubscribed"));
            return KindergartenRoutes.result("OK", null);
        }
        return KindergartenRoutes.result("GET_WECHAT_USER_INFO_ERROR", null);
    }

    /** Keeps a message (template or one-time subscription) for the user's linked WeChat; a StatusCode. */
    private static Object subscriptionMessage(Call call, String template, String scene) {
        JsonObject user = call.user();
        if (!Rows.has(user, "mpOpenId")) {
            return AccountRoutes.status("APP_USER_NOT_RELATE_WECHAT");
        }
        if (!Rows.flag(user, "mpSubscribed") && call.path().endsWith("trySendTemplateMessage")) {
            return AccountRoutes.status("APP_USER_RELATE_WECHAT_NOT_SUBSCRIBE");
        }
        JsonObject message = new JsonObject();
        message.addProperty("userId", Rows.id(user));
        message.addProperty("openId", Rows.text(user, "mpOpenId"));
        message.addProperty("template", template);
        message.addProperty("scene", scene);
        message.addProperty("createDate", call.now());
        call.store().insert("mpMessages", message);
        return AccountRoutes.status("OK");
    }
}
