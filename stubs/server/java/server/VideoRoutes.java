/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * short-video pager (the video posts, one by one, and their share count) and of the older video
 * lesson screens (GetVideoApi, LessonAPI, QueryAPI.findLesson).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Data: "feeds" of feedType VIDEO with their author's pins, "videoShares" (pinId, userId), and the
 * course "lessons" of lessonType VIDEO as the old video lessons (their media only for one who may
 * open the lesson, as CourseRoutes decides).
 */
final class VideoRoutes {

    private static final int PAGE_SIZE = 10;

    private VideoRoutes() {
    }

    static void register(Router router) {
        router.post("/pin/v2/getVideos", call -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject pin : Rows.page(videoPins(call), (int) Rows.number(call.body(), "page", 0), PAGE_SIZE)) {
                views.add(videoViewVo(call, pin));
            }
            return views;
        });
        router.get("/pin/v2/getVideo", call -> videoViewVo(call, videoPin(call, call.longParam("pinId"))));
        router.post("/pin/v2/incVideoShareCount", VideoRoutes::share);
        router.get("/lesson/find/{id}", call -> lessonVo(call, videoLesson(call, call.longParam("id"))));
        router.post("/lesson/incPV/{id}", call -> {
            JsonObject lesson = videoLesson(call, call.longParam("id"));
            lesson.addProperty("pv", Rows.number(lesson, "pv", 0) + 1);
            return null;
        });
        router.get("/lesson/find/recommend", VideoRoutes::recommendLessons);
        router.post("/query/find/lesson", VideoRoutes::searchLessons);
    }

    // ---------------------------------------------------------------- short video

    /** The authors' pins of video posts that the viewer may see, newest first. */
    private static List<JsonObject> videoPins(Call call) {
        List<JsonObject> pins = new ArrayList<>();
        for (JsonObject pin : HomeRoutes.newestAuthorPins(call.store())) {
            if (Views.canSee(call.store(), pin, call.userId()) && "VIDEO".equals(Views.feedType(Views.feedOfPin(call.store(), pin)))) {
                pins.add(pin);
            }
        }
        return pins;
    }

    private static JsonObject videoPin(Call call, Long pinId) {
        JsonObject pin = FeedRoutes.visiblePin(call, pinId);
        if (!"VIDEO".equals(Views.feedType(Views.feedOfPin(call.store(), pin)))) {
            throw new Call.NotFound("no video pin " + pinId);
        }
        return pin;
    }

    /** VideoViewVo of a video pin, seen by the session's user. */
    private static JsonObject videoViewVo(Call call, JsonObject pin) {
        Store store = call.store();
        JsonObject feed = Views.feedOfPin(store, pin);
        JsonObject cover = Views.coverFile(feed);
        long pinId = Rows.id(pin);
        JsonObject view = new JsonObject();
        view.addProperty("pinId", pinId);
        view.addProperty("feedId", Rows.id(feed));
        view.addProperty("title", Views.orDefault(Rows.text(feed, "title"), Rows.text(feed, "description")));
        view.addProperty("coverImg", Views.coverImg(feed));
        view.addProperty("videoHash", Rows.text(cover, "name"));
        view.addProperty("imgWidth", Rows.number(cover, "width", 0));
        view.addProperty("imgHeight", Rows.number(cover, "height", 0));
        view.addProperty("authorId", Rows.number(feed, "authorId", 0));
        view.add("userVo", Views.userBasicInfo(store, store.find("users", Rows.numberOrNull(feed, "authorId"))));
        view.addProperty("like", Views.likes(store, call.userId(), pinId));
        view.addProperty("likeCount", store.where("likes", "pinId", pinId).size());
        view.addProperty("commentCount", store.where("comments", "pinId", pinId).size());
        view.addProperty("pinCount", Views.pinsOfFeed(store, Rows.id(feed)).size());
        view.addProperty("videoShareCount", store.where("videoShares", "pinId", pinId).size());
        return view;
    }

    /** The @Body pin id (plain text) shared once more. */
    private static Object share(Call call) {
        Long pinId;
        try {
            pinId = Long.parseLong(call.bodyText().trim());
        } catch (NumberFormatException e) {
            throw new Call.BadRequest("no pin id");
        }
        JsonObject pin = videoPin(call, pinId);
        JsonObject share = new JsonObject();
        share.addProperty("pinId", Rows.id(pin));
        share.addProperty("userId", call.userId());
        share.addProperty("createDate", call.now());
        call.store().insert("videoShares", share);
        return null;
    }

    // ---------------------------------------------------------------- old video lessons

    private static JsonObject videoLesson(Call call, Long id) {
        JsonObject lesson = call.store().find("lessons", id);
        if (lesson == null || !"VIDEO".equals(Views.orDefault(Rows.text(lesson, "lessonType"), "VIDEO"))) {
            throw new Call.NotFound("no video lesson " + id);
        }
        return lesson;
    }

    private static List<JsonObject> videoLessons(Call call) {
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonObject lesson : call.store().rows("lessons")) {
            if ("VIDEO".equals(Views.orDefault(Rows.text(lesson, "lessonType"), "VIDEO"))) {
                lessons.add(lesson);
            }
        }
        return lessons;
    }

    /** LessonVo: the lesson with its course's cover, teacher and product; its video when the user may open it. */
    private static JsonObject lessonVo(Call call, JsonObject lesson) {
        Store store = call.store();
        JsonObject course = store.find("courses", Rows.numberOrNull(lesson, "courseId"));
        JsonObject courseLesson = CourseRoutes.lessonVo(call, lesson, false);
        JsonObject view = new JsonObject();
        view.addProperty("id", Rows.id(lesson));
        view.addProperty("name", Rows.text(lesson, "title"));
        view.addProperty("shortName", Rows.text(lesson, "title"));
        view.addProperty("description", Rows.text(lesson, "descs"));
        view.addProperty("shortDescription", Rows.text(lesson, "descs"));
        view.addProperty("coverImg", Views.orDefault(Rows.text(lesson, "coverImg"), Rows.text(course, "coverImg")));
        view.addProperty("tag", String.join(",", Rows.texts(course, "tags")));
        view.addProperty("pv", Rows.number(lesson, "pv", 0));
        view.addProperty("likeCount", Views.entityLikes(store, "LESSON", Rows.id(lesson)).size());
        JsonArray videos = new JsonArray();
        if (courseLesson.has("mainItem")) {
            JsonObject video = new JsonObject();
            video.addProperty("hashName", Rows.text(lesson, "file"));
            video.addProperty("description", Rows.text(lesson, "title"));
            videos.add(video);
        }
        view.add("videos", videos);
        JsonObject teacher = store.find("users", Rows.numberOrNull(course, "teacherId"));
        if (teacher != null) {
            JsonObject author = Rows.pick(teacher, "avatar", "description");
            author.addProperty("name", Rows.text(teacher, "userName"));
            view.add("authorDescVo", author);
        }
        JsonObject product = store.find("products", Rows.numberOrNull(course, "productId"));
        if (product != null) {
            view.add("productVo", MallRoutes.productVo(call, product));
        }
        return view;
    }

    private static Object recommendLessons(Call call) {
        boolean charged = "true".equals(call.param("includeChargeLesson"));
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonObject lesson : videoLessons(call)) {
            if (charged || Rows.flag(lesson, "free")) {
                lessons.add(lesson);
            }
        }
        lessons.sort(Comparator.comparingLong((JsonObject lesson) -> -Rows.number(lesson, "pv", 0)).thenComparingLong(Rows::id));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject lesson : Rows.page(lessons, call.intParam("page", 0), PAGE_SIZE)) {
            views.add(lessonVo(call, lesson));
        }
        return views;
    }

    /** LessonSearchVo (query, tagFilters, sortColumn TIME/PV/LIKE, sortOrder, page): the video lessons that fit. */
    private static Object searchLessons(Call call) {
        JsonObject search = call.body();
        String query = Rows.text(search, "query");
        String tag = Rows.text(search, "tagFilters");
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonObject lesson : videoLessons(call)) {
            JsonObject course = call.store().find("courses", Rows.numberOrNull(lesson, "courseId"));
            boolean fits = query == null || query.trim().isEmpty() || SearchRoutes.holds(Rows.text(lesson, "title"), query.trim())
                    || SearchRoutes.holds(Rows.text(lesson, "descs"), query.trim());
            if (fits && (tag == null || tag.trim().isEmpty() || Rows.texts(course, "tags").contains(tag.trim()))) {
                lessons.add(lesson);
            }
        }
        String column = Views.orDefault(Rows.text(search, "sortColumn"), "TIME");
        Comparator<JsonObject> order = "PV".equals(column) ? Comparator.comparingLong(lesson -> Rows.number(lesson, "pv", 0))
                : "LIKE".equals(column) ? Comparator.comparingLong(lesson -> Views.entityLikes(call.store(), "LESSON", Rows.id(lesson)).size())
                : Comparator.comparingLong(Rows::createdAt);
        lessons.sort("ASC".equals(Rows.text(search, "sortOrder")) ? order : order.reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject lesson : Rows.page(lessons, (int) Rows.number(search, "page", 0), PAGE_SIZE)) {
            views.add(lessonVo(call, lesson));
        }
        return views;
    }
}
