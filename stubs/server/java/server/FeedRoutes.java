/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the feed
 * detail job, the detail, its comments, likes, views, shares, reports and related feeds (Pin2API,
 * PinAPI, CommentAPI, LikeAPI, StatsAPI, ReportAPI, RecommendAPI).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Data: "pins", "feeds", "comments" (pinId, userId, content, replyToUserId, replyToCommentId,
 * top; a like, a comment and a share earn the day's point task, WelfareRoutes.award), "likes" (userId and pinId, or userId, likeType and entityId for a comment, lesson, course,
 * discussion...), "userViews", "shares", "reports". A user with role ADMIN, or the pin's owner,
 * may pin a comment to the top or delete it.
 */
final class FeedRoutes {

    static final int PAGE_SIZE = 10;

    private FeedRoutes() {
    }

    static void register(Router router) {
        router.get("/pin/v3/findFeedDetail/{pinId}", FeedRoutes::feedDetail);
        router.get("/pin/load/{pinId}", call -> Views.pinVo(call.store(), visiblePin(call, call.longParam("pinId")), call.userId()));
        router.get("/comment/findByPin", FeedRoutes::comments);
        router.post("/comment/add", FeedRoutes::addComment);
        router.delete("/comment/delete/{id}", FeedRoutes::deleteComment);
        router.put("/comment/top/{commentId}", call -> setTop(call, true));
        router.put("/comment/unTop/{commentId}", call -> setTop(call, false));
        router.post("/comment/admin/findByCondition", FeedRoutes::commentsByCondition);
        router.post("/like/toggle", call -> {
            JsonObject pin = visiblePin(call, call.longParam("pinId"));
            setPinLike(call, pin, !Views.likes(call.store(), Rows.id(call.user()), Rows.id(pin)));
            return null;
        });
        router.post("/like/likePin/{pinId}", call -> setPinLike(call, visiblePin(call, call.longParam("pinId")), true));
        router.post("/like/unLikePin/{pinId}", call -> setPinLike(call, visiblePin(call, call.longParam("pinId")), false));
        router.post("/like/v2/like", call -> likeParam(call, true));
        router.post("/like/v2/unLike", call -> likeParam(call, false));
        router.post("/like/toggle/lesson", call -> toggleEntityLike(call, "LESSON", call.longParam("lessonId")));
        router.post("/like/toggle/course", call -> toggleEntityLike(call, "COURSE", call.longParam("courseId")));
        router.post("/like/likeCourseComment/{commentId}", call -> toggleEntityLike(call, "COURSE_COMMENT", call.longParam("commentId")));
        router.get("/like/find/doILike", FeedRoutes::doILike);
        router.get("/like/find/whoLikeThePin", call -> likers(call, false));
        router.get("/like/find/whoLikeThePin/v2", call -> likers(call, true));
        router.get("/like/countLikedByUser", FeedRoutes::countLikedByUser);
        router.get("/like/find/whichPinUserLike", FeedRoutes::pinsUserLikes);
        router.get("/like/v2/findUserLike", call -> Rows.page(userLikes(call), call.intParam("page", 0), PAGE_SIZE));
        router.get("/like/v2/countUserLike", call -> userLikes(call).size());
        router.post("/stats/userView/add", call -> record(call, "userViews"));
        router.post("/stats/share/add", call -> {
            if (call.userOrNull() != null) {
                WelfareRoutes.award(call.store(), call.user(), "SHARE", call.now());
            }
            return record(call, "shares");
        });
        router.post("/report/add", call -> {
            record(call, "reports");
            return null;
        });
        router.post("/report/v2/add", FeedRoutes::addReport);
        router.get("/recommend/feed/related", FeedRoutes::relatedPins);
    }

    /** The pin that the viewer may see, or not found. */
    static JsonObject visiblePin(Call call, Long pinId) {
        JsonObject pin = call.store().find("pins", pinId);
        if (pin == null || !Views.canSee(call.store(), pin, call.userId())) {
            throw new Call.NotFound("no pin " + pinId);
        }
        return pin;
    }

    // ---------------------------------------------------------------- detail

    /** FeedDetailViewVo of the pin, seen by the session's user; each view counts in the feed's pv. */
    private static Object feedDetail(Call call) {
        Store store = call.store();
        JsonObject pin = visiblePin(call, call.longParam("pinId"));
        JsonObject feed = Views.feedOfPin(store, pin);
        Long viewer = call.userId();
        long pinId = Rows.id(pin);
        long authorId = Rows.number(feed, "authorId", -1);
        feed.addProperty("pv", Rows.number(feed, "pv", 0) + 1);
        JsonObject view = Rows.pick(feed, "title", "description", "authorId", "feedCategory", "pv", "attachmentMemberOnly", "report");
        view.addProperty("feedId", Rows.id(feed));
        view.addProperty("pinId", pinId);
        view.addProperty("userId", Rows.number(pin, "userId", 0));
        view.addProperty("coverImg", Views.coverImg(feed));
        view.addProperty("tag", String.join(",", Rows.texts(feed, "tags")));
        view.addProperty("feedType", Views.feedType(feed));
        view.addProperty("feedShowType", Rows.has(feed, "productId") ? "PRODUCT" : "NOMAL");
        view.addProperty("futureFree", Rows.flag(feed, "futureFree"));
        view.add("authorVo", Views.userBasicInfo(store, store.find("users", authorId)));
        view.addProperty("follow", viewer != null && Views.follows(store, viewer, authorId));
        view.addProperty("like", Views.likes(store, viewer, pinId));
        view.addProperty("pined", viewer != null && viewer != authorId && pinnedBy(store, Rows.id(feed), viewer));
        view.addProperty("likeCount", store.where("likes", "pinId", pinId).size());
        view.addProperty("commentCount", store.where("comments", "pinId", pinId).size());
        view.add("fileViewVos", Views.fileViewVos(feed, "files"));
        view.add("attachments", Views.fileViewVos(feed, "attachments"));
        JsonObject product = store.find("products", Rows.numberOrNull(feed, "productId"));
        if (product != null) {
            view.add("productViewVo", MallRoutes.productViewVo(call, product));
        }
        JsonObject folder = store.find("folders", Rows.numberOrNull(pin, "folderId"));
        if (folder != null) {
            JsonObject folderView = Views.folderVo(store, folder);
            view.addProperty("folderId", Rows.id(folder));
            view.addProperty("folderName", Rows.text(folder, "name"));
            view.add("folderCoverImgs", folderView.get("coverImgs"));
            view.add("folderPinCount", folderView.get("count"));
        }
        PublishRoutes.putKindergartenRelation(call, view, feed);
        return view;
    }

    /** Whether the user keeps the feed in one of the user's folders. */
    static boolean pinnedBy(Store store, long feedId, long userId) {
        for (JsonObject pin : Views.pinsOfFeed(store, feedId)) {
            if (Rows.number(pin, "userId", -1) == userId) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- comments

    /** The pin's comments: those pinned to the top first, then by time (isAsc: oldest first). */
    private static Object comments(Call call) {
        JsonObject pin = visiblePin(call, call.longParam("pinId"));
        boolean ascending = "true".equals(call.param("isAsc"));
        List<JsonObject> comments = new ArrayList<>(call.store().where("comments", "pinId", Rows.id(pin)));
        Comparator<JsonObject> byTime = Comparator.comparingLong(Rows::createdAt);
        comments.sort(Comparator.<JsonObject, Boolean>comparing(comment -> !Rows.flag(comment, "top"))
                .thenComparing(ascending ? byTime : byTime.reversed()));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject comment : Rows.page(comments, call.intParam("page", 0), PAGE_SIZE)) {
            views.add(Views.commentVo(call.store(), comment, call.userId()));
        }
        return views;
    }

    /** Adds the CommentVo of the body (content, pinId, replyToId, replyToCommentId) and answers its id. */
    private static Object addComment(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        JsonObject pin = visiblePin(call, Rows.numberOrNull(body, "pinId"));
        String content = Rows.text(body, "content");
        if (content == null || content.trim().isEmpty() || Rows.flag(user, "locked")) {
            throw new Call.BadRequest("empty comment or locked user");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("pinId", Rows.id(pin));
        comment.addProperty("userId", Rows.id(user));
        comment.addProperty("content", content.trim());
        JsonObject answered = call.store().find("comments", Rows.numberOrNull(body, "replyToCommentId"));
        if (answered != null) {
            comment.addProperty("replyToCommentId", Rows.id(answered));
            comment.addProperty("replyToUserId", Rows.number(body, "replyToId", Rows.number(answered, "userId", 0)));
        } else if (Rows.has(body, "replyToId")) {
            comment.addProperty("replyToUserId", Rows.number(body, "replyToId", 0));
        }
        comment.addProperty("createDate", call.now());
        call.store().insert("comments", comment);
        WelfareRoutes.award(call.store(), user, "COMMENT", call.now());
        return Rows.id(comment);
    }

    /** Whether the user may manage the comment: its writer (to delete), the pin's owner or an admin. */
    private static boolean mayManage(Store store, JsonObject user, JsonObject comment, boolean asWriter) {
        JsonObject pin = store.find("pins", Rows.numberOrNull(comment, "pinId"));
        long me = Rows.id(user);
        return (asWriter && Rows.number(comment, "userId", -1) == me) || Rows.number(pin, "userId", -1) == me
                || "ADMIN".equals(Rows.text(user, "role"));
    }

    private static Object deleteComment(Call call) {
        JsonObject user = call.user();
        JsonObject comment = call.store().find("comments", call.longParam("id"));
        if (comment == null) {
            return AccountRoutes.status("COMMENT_NOT_EXIST");
        }
        if (!mayManage(call.store(), user, comment, true)) {
            return AccountRoutes.status("ILLEGAL_USER");
        }
        call.store().remove("comments", comment);
        return AccountRoutes.status("OK");
    }

    private static Object setTop(Call call, boolean top) {
        JsonObject user = call.user();
        JsonObject comment = call.store().find("comments", call.longParam("commentId"));
        if (comment == null || !mayManage(call.store(), user, comment, false)) {
            return false;
        }
        comment.addProperty("top", top);
        return true;
    }

    /** For an admin: the comments of every pin between startDate and endDate (CommentQueryVo), newest first. */
    private static Object commentsByCondition(Call call) {
        if (!"ADMIN".equals(Rows.text(call.user(), "role"))) {
            return new ArrayList<>();
        }
        JsonObject query = call.body();
        Long from = Rows.time(query, "startDate");
        Long to = Rows.time(query, "endDate");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : call.store().rows("comments")) {
            long at = Rows.createdAt(comment);
            if ((from == null || at >= from) && (to == null || at <= to)) {
                found.add(comment);
            }
        }
        found.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject comment : Rows.page(found, (int) Rows.number(query, "page", 0), PAGE_SIZE)) {
            JsonObject view = Views.commentVo(call.store(), comment, call.userId());
            JsonObject pin = call.store().find("pins", Rows.numberOrNull(comment, "pinId"));
            if (pin != null && Views.feedOfPin(call.store(), pin) != null) {
                view.add("pinVo", Views.pinVo(call.store(), pin, call.userId()));
            }
            views.add(view);
        }
        return views;
    }

    // ---------------------------------------------------------------- likes

    /** Sets whether the session's user likes the pin; answers whether that changed anything. */
    private static boolean setPinLike(Call call, JsonObject pin, boolean like) {
        long me = Rows.id(call.user());
        for (JsonObject row : call.store().where("likes", "pinId", Rows.id(pin))) {
            if (Rows.number(row, "userId", -1) == me) {
                return !like && call.store().remove("likes", row);
            }
        }
        if (!like) {
            return false;
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", me);
        row.addProperty("pinId", Rows.id(pin));
        row.addProperty("createDate", call.now());
        call.store().insert("likes", row);
        WelfareRoutes.award(call.store(), call.user(), "LIKE", call.now());
        return true;
    }

    /** Sets whether the session's user likes an entity of the type; answers whether that changed anything. */
    static boolean setEntityLike(Call call, String likeType, long entityId, boolean like) {
        long me = Rows.id(call.user());
        for (JsonObject row : Views.entityLikes(call.store(), likeType, entityId)) {
            if (Rows.number(row, "userId", -1) == me) {
                return !like && call.store().remove("likes", row);
            }
        }
        if (!like) {
            return false;
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", me);
        row.addProperty("likeType", likeType);
        row.addProperty("entityId", entityId);
        row.addProperty("createDate", call.now());
        call.store().insert("likes", row);
        return true;
    }

    private static Object toggleEntityLike(Call call, String likeType, Long entityId) {
        if (entityId == null) {
            throw new Call.BadRequest("no id");
        }
        boolean liked = Views.likesEntity(call.store(), Rows.id(call.user()), likeType, entityId);
        return setEntityLike(call, likeType, entityId, !liked);
    }

    /** LikeParam (likeType, entityId, pinId): a pin when it names one (FEED, URL), else the entity of the type. */
    private static Object likeParam(Call call, boolean like) {
        JsonObject param = call.body();
        Long pinId = Rows.numberOrNull(param, "pinId");
        if (pinId != null) {
            return setPinLike(call, visiblePin(call, pinId), like);
        }
        String likeType = Rows.text(param, "likeType");
        Long entityId = Rows.numberOrNull(param, "entityId");
        if (likeType == null || entityId == null) {
            throw new Call.BadRequest("likeType and entityId wanted");
        }
        return setEntityLike(call, likeType, entityId, like);
    }

    /** Whether the session's user likes the feed (any of its pins), the lesson or the course. */
    private static Object doILike(Call call) {
        Long me = call.userId();
        if (me == null) {
            return false;
        }
        Long feedId = call.longParam("feedId");
        if (feedId != null) {
            for (JsonObject pin : Views.pinsOfFeed(call.store(), feedId)) {
                if (Views.likes(call.store(), me, Rows.id(pin))) {
                    return true;
                }
            }
            return false;
        }
        Long lessonId = call.longParam("lessonId");
        if (lessonId != null) {
            return Views.likesEntity(call.store(), me, "LESSON", lessonId);
        }
        Long courseId = call.longParam("courseId");
        return courseId != null && Views.likesEntity(call.store(), me, "COURSE", courseId);
    }

    /** The users who like the pin, latest first: UserBasicInfo, or (v2) UserQueryResult. */
    private static Object likers(Call call, boolean queryResults) {
        JsonObject pin = visiblePin(call, call.longParam("pinId"));
        List<JsonObject> likes = new ArrayList<>(call.store().where("likes", "pinId", Rows.id(pin)));
        likes.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject like : Rows.page(likes, call.intParam("page", 0), PAGE_SIZE)) {
            JsonObject user = call.store().find("users", Rows.numberOrNull(like, "userId"));
            if (user != null) {
                views.add(queryResults ? Views.userQueryResult(call.store(), user, call.userId())
                        : Views.userBasicInfo(call.store(), user));
            }
        }
        return views;
    }

    /** How many likes the user's pins have had. */
    private static Object countLikedByUser(Call call) {
        int count = 0;
        for (JsonObject pin : call.store().where("pins", "userId", call.longParam("userId"))) {
            count += call.store().where("likes", "pinId", Rows.id(pin)).size();
        }
        return count;
    }

    /** The pins the user likes (of the feedTypes[], none: all), latest like first, as PinVo. */
    private static Object pinsUserLikes(Call call) {
        Store store = call.store();
        List<String> feedTypes = call.params("feedTypes[]");
        List<JsonObject> likes = new ArrayList<>(store.where("likes", "userId", call.longParam("userId")));
        likes.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> pins = new ArrayList<>();
        for (JsonObject like : likes) {
            JsonObject pin = store.find("pins", Rows.numberOrNull(like, "pinId"));
            if (pin != null && Views.canSee(store, pin, call.userId())
                    && (feedTypes.isEmpty() || feedTypes.contains(Views.feedType(Views.feedOfPin(store, pin))))) {
                pins.add(Views.pinVo(store, pin, call.userId()));
            }
        }
        return Rows.page(pins, call.intParam("page", 0), PAGE_SIZE);
    }

    /** The user's likes of the likeTypes[] (FEED: a pin; other types by entityId), latest first, as LikeViewVo. */
    private static List<JsonObject> userLikes(Call call) {
        Store store = call.store();
        List<String> types = call.params("likeTypes[]");
        List<JsonObject> likes = new ArrayList<>(store.where("likes", "userId", call.longParam("userId")));
        likes.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject like : likes) {
            String type = Rows.has(like, "pinId") ? "FEED" : Rows.text(like, "likeType");
            if (!types.isEmpty() && !types.contains(type)) {
                continue;
            }
            JsonObject view = Rows.pick(like, "id", "userId", "pinId", "entityId");
            view.addProperty("likeType", type);
            Views.putTime(view, "createDate", like, "createDate");
            if ("FEED".equals(type)) {
                JsonObject pin = store.find("pins", Rows.numberOrNull(like, "pinId"));
                if (pin == null || !Views.canSee(store, pin, call.userId())) {
                    continue;
                }
                view.addProperty("entityId", Rows.number(pin, "feedId", 0));
                view.add("feedViewVo", Views.feedViewVo(store, pin));
            }
            views.add(view);
        }
        return views;
    }

    // ---------------------------------------------------------------- stats, reports, related

    /** Keeps the body (UserViewStatsVo, ShareStatsVo, ReportVo) with the session's user and the time. */
    private static Object record(Call call, String table) {
        JsonObject row = call.body().deepCopy();
        Long userId = call.userId();
        if (userId != null) {
            row.addProperty("userId", userId);
        }
        row.addProperty("createDate", call.now());
        call.store().insert(table, row);
        return null;
    }

    /** A report with its query fields and optional pictures; answers its id. */
    private static Object addReport(Call call) {
        JsonObject report = new JsonObject();
        report.addProperty("userId", Rows.id(call.user()));
        for (String key : new String[]{"content", "reportType", "reason"}) {
            report.addProperty(key, call.param(key));
        }
        report.addProperty("pinId", call.longParam("pinId"));
        report.addProperty("feedId", call.longParam("feedId"));
        report.addProperty("createDate", call.now());
        return Rows.id(call.store().insert("reports", report));
    }

    /** Other feeds (their authors' pins, as PinVo) that share a tag with the feed, newest first. */
    private static Object relatedPins(Call call) {
        Store store = call.store();
        JsonObject feed = store.find("feeds", call.longParam("feedId"));
        if (feed == null) {
            throw new Call.NotFound("no feed " + call.param("feedId"));
        }
        List<String> tags = Rows.texts(feed, "tags");
        JsonArray pins = new JsonArray();
        for (JsonObject pin : HomeRoutes.newestAuthorPins(store)) {
            JsonObject other = Views.feedOfPin(store, pin);
            if (Rows.id(other) != Rows.id(feed) && Views.canSee(store, pin, call.userId())
                    && !java.util.Collections.disjoint(tags, Rows.texts(other, "tags")) && pins.size() < PAGE_SIZE) {
                pins.add(Views.pinVo(store, pin, call.userId()));
            }
        }
        return pins;
    }
}
