/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the user's notices
 * (NoticeAPI) and the count of unread interaction notices (InteractiveNoticeAPI).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's notices are computed from the data: FEED, a pin posted by someone the user follows;
 * LIKE, PIN and COMMENT, someone else's like, re-pin or comment on the user's pins; COMMENT_REPLY,
 * a comment answering the user; FOLLOW, a new follower; and the rows of "notices" addressed to the
 * user (or, without userId, to all), such as SYSTEM. "interactNotices" (userId, read) holds the
 * interaction notices.
 */
final class NoticeRoutes {

    static final int PAGE_SIZE = 10;

    private NoticeRoutes() {
    }

    static void register(Router router) {
        router.get("/notice/v2/findMyNoticeByType", NoticeRoutes::findByTypeV2);
        router.get("/notice/findMyNoticeByType", call -> pageOf(call, call.params("noticeType")));
        router.get("/notice/findMyNotice", call -> pageOf(call, new ArrayList<String>()));
        router.get("/notice/countMyNoticeByTypes", call -> countByTypes(call, call.params("noticeTypes[]")));
        router.get("/notice/countMyNoticeByType", call -> countByTypes(call, call.params("noticeType")));
        router.get("/notice/findSystemNotice", call -> pageOf(call, java.util.Collections.singletonList("SYSTEM")));
        router.get("/notice/countSystemNotice", call -> countByTypes(call, java.util.Collections.singletonList("SYSTEM")));
        router.get("/miniprogInteractNotice/v3/appCountNotRead", NoticeRoutes::countInteractNotRead);
    }

    /**
     * NoticeListVo: the page of the type older than fromDate (the cursor; a cursor at or after now
     * means from the newest) and not older than toDate. hasMore tells that the page holds notices
     * (the app appends a page only then, and ends the list on an empty one); nextFromDate is the
     * time of the page's last notice.
     */
    private static Object findByTypeV2(Call call) {
        List<JsonObject> page = pageOf(call, call.params("noticeType"));
        JsonObject list = new JsonObject();
        list.addProperty("hasMore", !page.isEmpty());
        Long next = page.isEmpty() ? Rows.parseTime(call.param("fromDate"))
                : Rows.time(page.get(page.size() - 1), "createDate");
        if (next != null) {
            list.addProperty("nextFromDate", next);
        }
        list.add("noticeVos", Rows.array(page));
        return list;
    }

    private static List<JsonObject> pageOf(Call call, List<String> types) {
        long now = call.now();
        Long from = Rows.parseTime(call.param("fromDate"));
        Long to = Rows.parseTime(call.param("toDate"));
        long newestSecond = from == null || from >= now / 1000 * 1000 ? Long.MAX_VALUE : from / 1000;
        List<String> feedTypes = call.params("feedTypes[]");
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject notice : noticesOf(call.store(), call.user())) {
            long at = Rows.createdAt(notice);
            if (page.size() < PAGE_SIZE && at / 1000 < newestSecond && (to == null || at >= to)
                    && (types.isEmpty() || types.contains(Rows.text(notice, "noticeType")))
                    && fitsFeedTypes(notice, feedTypes)) {
                page.add(notice);
            }
        }
        return page;
    }

    /**
     * The count of the user's notices of the types whose time lies between fromDate and toDate
     * (either order; a bound at or after now means up to now; without the other bound, all before).
     */
    private static Object countByTypes(Call call, List<String> types) {
        Long first = Rows.parseTime(call.param("fromDate"));
        Long second = Rows.parseTime(call.param("toDate"));
        long low = first != null && second != null ? Math.min(first, second) : Long.MIN_VALUE;
        long high = first == null && second == null ? Long.MAX_VALUE
                : Math.max(first == null ? Long.MIN_VALUE : first, second == null ? Long.MIN_VALUE : second);
        if (high >= call.now() / 1000 * 1000) {
            high = Long.MAX_VALUE;
        }
        int count = 0;
        for (JsonObject notice : noticesOf(call.store(), call.user())) {
            long at = Rows.createdAt(notice);
            if (at >= low && at / 1000 <= high / 1000 && (types.isEmpty() || types.contains(Rows.text(notice, "noticeType")))) {
                count++;
            }
        }
        return count;
    }

    private static Object countInteractNotRead(Call call) {
        int count = 0;
        for (JsonObject notice : call.store().where("interactNotices", "userId", Rows.id(call.user()))) {
            if (!Rows.flag(notice, "read")) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- the notices of a user

    /** Every notice of the user (NoticeVo), newest first; a followee's post reaches the user by its pin in a folder. */
    static List<JsonObject> noticesOf(Store store, JsonObject user) {
        long me = Rows.id(user);
        List<JsonObject> notices = new ArrayList<>();
        List<Long> followees = Views.followees(store, me);
        for (JsonObject pin : store.rows("pins")) {
            JsonObject feed = Views.feedOfPin(store, pin);
            long pinner = Rows.number(pin, "userId", -1);
            long author = Rows.number(feed, "authorId", -1);
            if (feed == null) {
                continue;
            }
            if (pinner == author && followees.contains(author) && Rows.has(pin, "folderId")) {
                notices.add(aboutPin(store, pin, me, "FEED", "FEED", pin, author));
            }
            if (author == me && pinner != me) {
                notices.add(aboutPin(store, pin, me, "PIN", "FOLLOWER_PIN", pin, pinner));
            }
        }
        for (JsonObject like : store.rows("likes")) {
            JsonObject pin = store.find("pins", Rows.numberOrNull(like, "pinId"));
            long liker = Rows.number(like, "userId", -1);
            if (pin != null && Rows.number(pin, "userId", -1) == me && liker != me) {
                notices.add(aboutPin(store, pin, me, "LIKE", "FOLLOWER_LIKE", like, liker));
            }
        }
        for (JsonObject comment : store.rows("comments")) {
            JsonObject pin = store.find("pins", Rows.numberOrNull(comment, "pinId"));
            long writer = Rows.number(comment, "userId", -1);
            if (pin == null || writer == me) {
                continue;
            }
            String type = Rows.number(pin, "userId", -1) == me ? "COMMENT"
                    : Rows.number(comment, "replyToUserId", -1) == me ? "COMMENT_REPLY" : null;
            if (type != null) {
                JsonObject notice = aboutPin(store, pin, me, type, type, comment, writer);
                notice.addProperty("description", Rows.text(comment, "content"));
                notice.addProperty("memo", Rows.text(comment, "content"));
                notices.add(notice);
            }
        }
        for (JsonObject follow : store.where("follows", "followeeId", me)) {
            JsonObject notice = notice(store, follow, "FOLLOW", "FOLLOW", Rows.number(follow, "userId", -1));
            notices.add(notice);
        }
        for (JsonObject row : store.rows("notices")) {
            if (!Rows.has(row, "userId") || Rows.number(row, "userId", -1) == me) {
                JsonObject notice = Rows.pick(row, "id", "title", "description", "memo", "coverImg", "noticeType",
                        "outputNoticeType", "jumpPage", "jumpParam");
                Views.putTime(notice, "createDate", row, "createDate");
                notices.add(notice);
            }
        }
        notices.sort(HomeRoutes.NEWEST_FIRST);
        return notices;
    }

    private static JsonObject aboutPin(Store store, JsonObject pin, long me, String type, String outputType,
                                       JsonObject source, long senderId) {
        JsonObject notice = notice(store, source, type, outputType, senderId);
        JsonObject feed = Views.feedOfPin(store, pin);
        notice.addProperty("pinId", Rows.id(pin));
        notice.addProperty("title", Rows.text(feed, "title"));
        notice.addProperty("coverImg", Views.coverImg(feed));
        notice.add("pinVo", Views.pinVo(store, pin, me));
        return notice;
    }

    /** A notice of the source row (its id and time) sent by the user. */
    private static JsonObject notice(Store store, JsonObject source, String type, String outputType, long senderId) {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", Rows.id(source));
        notice.addProperty("noticeType", type);
        notice.addProperty("outputNoticeType", outputType);
        Views.putTime(notice, "createDate", source, "createDate");
        JsonObject sender = store.find("users", senderId);
        if (sender != null) {
            notice.addProperty("senderId", senderId);
            notice.addProperty("senderName", Rows.text(sender, "userName"));
            notice.addProperty("senderAvatar", Rows.text(sender, "avatar"));
            notice.addProperty("senderUserLevel", Views.orDefault(Rows.text(sender, "level"), "NONE"));
        }
        return notice;
    }

    private static boolean fitsFeedTypes(JsonObject notice, List<String> feedTypes) {
        if (feedTypes.isEmpty() || !Rows.has(notice, "pinVo")) {
            return true;
        }
        return feedTypes.contains(Rows.text(notice.getAsJsonObject("pinVo"), "feedType"));
    }
}
