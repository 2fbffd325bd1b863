/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the course
 * job, course lists and detail, lessons, my courses, learning records and certificates (CourseAPI,
 * CourseViewAPI, KtCertAPI).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Data: "courses" (title, description, tags, coverImg, teacherId, productId, selected, pv),
 * "courseUnits" (courseId, title, orders), "lessons" (courseId, unitId, title, descs, free, orders,
 * lessonType, duration, file, files: its content, each name, type, width, height, description),
 * "products" (the course's price), "orders" (a paid order of the course's product makes it the
 * user's), "myCourses" (userId, courseId, hidden: free courses the user added), "courseViews"
 * (userId, courseLessonId, duration: what the user learnt), "certs". A lesson's media is open to one
 * who owns the course, or when the lesson is free. An owned course is VALID while bought or free for
 * the user (not once the membership that made it free has run out).
 */
final class CourseRoutes {

    static final int PAGE_SIZE = 10;

    private CourseRoutes() {
    }

    static void register(Router router) {
        router.get("/course/find/{id}", call -> courseVo(call, course(call, call.longParam("id")), true));
        router.get("/course/findValid", call -> courseList(call, call.store().rows("courses")));
        router.get("/course/admin/findAll", call -> courseList(call, call.store().rows("courses")));
        router.get("/course/findByTag/v2", CourseRoutes::coursesByTag);
        router.get("/course/findRecommendTag", CourseRoutes::courseTags);
        router.get("/course/findSelected", CourseRoutes::selectedCourses);
        router.get("/course/find/lesson/{id}", call -> lessonVo(call, lesson(call, call.longParam("id")), true));
        router.get("/course/admin/find/lesson/{id}", call -> lessonVo(call, lesson(call, call.longParam("id")), true));
        router.put("/course/incPV/{id}", call -> increment(course(call, call.longParam("id")), "pv"));
        router.put("/course/lesson/incPV/{id}", call -> increment(lesson(call, call.longParam("id")), "pv"));
        router.post("/course/addToMyCourse", CourseRoutes::addToMyCourse);
        router.post("/course/hiddenMyCourse", CourseRoutes::hideMyCourses);
        router.get("/course/findMyCourse/v2", call -> courseList(call, myCourses(call, null)));
        router.get("/course/findMyCourse/v4", CourseRoutes::myCoursesV4);
        router.get("/course/findMyCourseTag", CourseRoutes::myCourseTags);
        router.post("/courseView/record", CourseRoutes::recordView);
        router.get("/courseShare/showShareButton", call -> owns(call.store(), call.userId(), call.longParam("courseId")));
        router.get("/courseShare/canShare", call -> mayOpen(call, lesson(call, call.longParam("lessonId"))));
        router.get("/cert/findAll", call -> certs(call, Rows.id(call.user())));
        router.get("/cert/findAllByUserId", call -> certs(call, call.longParam("userId")));
        router.post("/cert/create", call -> certImage(call, makeCert(call)));
        router.post("/cert/createV2", call -> Rows.text(makeCert(call), "certImg"));
    }

    // ---------------------------------------------------------------- rules

    static JsonObject course(Call call, Long id) {
        return Rows.found(call.store().find("courses", id), "course " + id);
    }

    private static JsonObject lesson(Call call, Long id) {
        return Rows.found(call.store().find("lessons", id), "lesson " + id);
    }

    private static Object increment(JsonObject row, String field) {
        row.addProperty(field, Rows.number(row, field, 0) + 1);
        return null;
    }

    /** Whether the user owns the course: a paid order of its product, or a free course the user added. */
    static boolean owns(Store store, Long userId, Long courseId) {
        if (userId == null || courseId == null) {
            return false;
        }
        JsonObject course = store.find("courses", courseId);
        if (course != null && MallRoutes.bought(store, userId, Rows.numberOrNull(course, "productId"))) {
            return true;
        }
        for (JsonObject mine : store.where("myCourses", "userId", userId)) {
            if (Rows.number(mine, "courseId", -1) == courseId) {
                return true;
            }
        }
        return false;
    }

    /** Whether the course's product costs nothing (for a member: its member price is nothing). */
    private static boolean free(Store store, JsonObject course, JsonObject user, long now) {
        JsonObject product = store.find("products", Rows.numberOrNull(course, "productId"));
        return product == null || MallRoutes.price(product, user, now).signum() == 0;
    }

    static boolean hasFreeLesson(Store store, long courseId) {
        for (JsonObject lesson : store.where("lessons", "courseId", courseId)) {
            if (Rows.flag(lesson, "free")) {
                return true;
            }
        }
        return false;
    }

    static int saleTotal(Store store, long courseId) {
        JsonObject course = store.find("courses", courseId);
        return MallRoutes.saleTotal(store, Rows.numberOrNull(course, "productId"));
    }

    private static boolean mayOpen(Call call, JsonObject lesson) {
        return Rows.flag(lesson, "free") || owns(call.store(), call.userId(), Rows.numberOrNull(lesson, "courseId"))
                || TrainingRoutes.opens(call, Rows.numberOrNull(lesson, "courseId"));
    }

    static List<JsonObject> lessonsOf(Store store, long courseId) {
        List<JsonObject> lessons = new ArrayList<>(store.where("lessons", "courseId", courseId));
        lessons.sort(Comparator.comparingLong(lesson -> Rows.number(lesson, "orders", 0)));
        return lessons;
    }

    /** The share (0..1) of the course's lessons that the user has learnt. */
    static float percent(Store store, Long userId, long courseId) {
        List<JsonObject> lessons = lessonsOf(store, courseId);
        if (userId == null || lessons.isEmpty()) {
            return 0f;
        }
        int learnt = 0;
        for (JsonObject lesson : lessons) {
            learnt += learnt(store, userId, Rows.id(lesson)) ? 1 : 0;
        }
        return (float) learnt / lessons.size();
    }

    static boolean learnt(Store store, long userId, long lessonId) {
        for (JsonObject view : store.where("courseViews", "courseLessonId", lessonId)) {
            if (Rows.number(view, "userId", -1) == userId) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- views

    /** CourseVo, for the session's user; with the lessons when {@code detail}. */
    static JsonObject courseVo(Call call, JsonObject course, boolean detail) {
        Store store = call.store();
        long courseId = Rows.id(course);
        Long me = call.userId();
        JsonObject view = Rows.pick(course, "id", "title", "coverImg", "productId", "pv", "courseType", "descImg", "longCoverImg");
        view.addProperty("courseId", courseId);
        view.addProperty("descs", Rows.text(course, "description"));
        view.addProperty("absDesc", Rows.text(course, "description"));
        view.addProperty("detailDesc", Rows.text(course, "detailDesc"));
        view.addProperty("tag", String.join(",", Rows.texts(course, "tags")));
        view.addProperty("likeCount", Views.entityLikes(store, "COURSE", courseId).size());
        view.addProperty("like", me != null && Views.likesEntity(store, me, "COURSE", courseId));
        boolean owned = owns(store, me, courseId);
        view.addProperty("bought", owned);
        if (owned) {
            boolean lasts = MallRoutes.bought(store, me, Rows.numberOrNull(course, "productId"))
                    || free(store, course, store.find("users", me), call.now());
            view.addProperty("state", lasts ? "VALID" : "INVALID");
        }
        view.addProperty("percent", Math.round(percent(store, me, courseId) * 100));
        view.addProperty("canCourseAudition", hasFreeLesson(store, courseId));
        view.addProperty("saleTotal", saleTotal(store, courseId));
        Set<Long> learners = new LinkedHashSet<>();
        for (JsonObject lesson : store.where("lessons", "courseId", courseId)) {
            for (JsonObject record : store.where("courseViews", "courseLessonId", Rows.id(lesson))) {
                learners.add(Rows.number(record, "userId", -1));
            }
        }
        view.addProperty("studyUserCount", learners.size());
        List<JsonObject> lessons = lessonsOf(store, courseId);
        view.addProperty("lessonTotal", lessons.size());
        int current = 0;
        for (JsonObject lesson : lessons) {
            current += me != null && learnt(store, me, Rows.id(lesson)) ? 1 : 0;
        }
        view.addProperty("lessonCurrent", current);
        Views.putTime(view, "createDate", course, "createDate");
        JsonObject product = store.find("products", Rows.numberOrNull(course, "productId"));
        if (product != null) {
            view.add("productVo", MallRoutes.productVo(call, product));
            view.add("cash", product.get("cash"));
            if (Rows.has(product, "memberCash")) {
                view.add("memberCash", product.get("memberCash"));
            }
        }
        JsonObject teacher = store.find("users", Rows.numberOrNull(course, "teacherId"));
        if (teacher != null) {
            JsonObject author = Rows.pick(teacher, "avatar", "description");
            author.addProperty("name", Rows.text(teacher, "userName"));
            JsonArray authors = new JsonArray();
            authors.add(author);
            view.add("authorDescVos", authors);
        }
        if (detail) {
            JsonArray lessonViews = new JsonArray();
            for (JsonObject lesson : lessons) {
                lessonViews.add(lessonVo(call, lesson, false));
            }
            view.add("lessonVos", lessonViews);
            JsonArray units = new JsonArray();
            List<JsonObject> unitRows = new ArrayList<>(store.where("courseUnits", "courseId", courseId));
            unitRows.sort(Comparator.comparingLong(unit -> Rows.number(unit, "orders", 0)));
            for (JsonObject unit : unitRows) {
                JsonObject unitView = Rows.pick(unit, "id", "courseId", "title", "descs", "orders");
                JsonArray unitLessons = new JsonArray();
                for (JsonObject lesson : lessons) {
                    if (Rows.number(lesson, "unitId", -1) == Rows.id(unit)) {
                        unitLessons.add(lessonVo(call, lesson, false));
                    }
                }
                unitView.add("lessonVos", unitLessons);
                units.add(unitView);
            }
            view.add("unitVos", units);
            view.addProperty("showUnit", units.size() > 0);
        }
        return view;
    }

    private static Object courseList(Call call, List<JsonObject> courses) {
        List<JsonObject> sorted = new ArrayList<>(courses);
        sorted.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject course : Rows.page(sorted, call.intParam("page", 0), PAGE_SIZE)) {
            views.add(courseVo(call, course, false));
        }
        return views;
    }

    /**
     * CourseLessonVo. Its media ("mainItem", "url") goes only to one who may open it;
     * with {@code detail} also the course's play list and the lesson's place in it.
     */
    static JsonObject lessonVo(Call call, JsonObject lesson, boolean detail) {
        Store store = call.store();
        JsonObject course = store.find("courses", Rows.numberOrNull(lesson, "courseId"));
        JsonObject view = Rows.pick(lesson, "id", "courseId", "unitId", "title", "descs", "coverImg", "free", "pv", "orders", "duration");
        view.addProperty("lessonType", Views.orDefault(Rows.text(lesson, "lessonType"), "VIDEO"));
        view.addProperty("courseTitle", Rows.text(course, "title"));
        view.addProperty("courseName", Rows.text(course, "title"));
        view.addProperty("courseType", Views.orDefault(Rows.text(course, "courseType"), "NORMAL"));
        view.addProperty("scheduleId", call.longParam("scheduleId"));
        Views.putTime(view, "createDate", lesson, "createDate");
        if (mayOpen(call, lesson) && Rows.has(lesson, "file")) {
            JsonObject file = new JsonObject();
            file.addProperty("fileName", Rows.text(lesson, "file"));
            file.addProperty("hashName", Rows.text(lesson, "file"));
            file.addProperty("fileType", "AUDIO".equals(Rows.text(lesson, "lessonType")) ? "AUDIO" : "VIDEO");
            file.addProperty("lessonId", Rows.id(lesson));
            file.add("duration", lesson.get("duration"));
            view.add("mainItem", file);
        }
        view.add("fileVos", mayOpen(call, lesson) ? Views.fileViewVos(lesson, "files") : new JsonArray());
        if (call.userId() != null) {
            view.addProperty("percent", learnt(store, call.userId(), Rows.id(lesson)) ? 1f : 0f);
            view.addProperty("coursePercent", Math.round(percent(store, call.userId(), Rows.number(lesson, "courseId", -1)) * 100));
        }
        if (detail) {
            List<JsonObject> lessons = lessonsOf(store, Rows.number(lesson, "courseId", -1));
            JsonArray playList = new JsonArray();
            for (int i = 0; i < lessons.size(); i++) {
                playList.add(lessonVo(call, lessons.get(i), false));
                if (Rows.id(lessons.get(i)) == Rows.id(lesson)) {
                    view.addProperty("index", i);
                }
            }
            view.add("playList", playList);
        }
        return view;
    }

    // ---------------------------------------------------------------- lists

    private static Object coursesByTag(Call call) {
        String tag = call.param("tag");
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject course : call.store().rows("courses")) {
            if (tag == null || tag.isEmpty() || Rows.texts(course, "tags").contains(tag)) {
                courses.add(course);
            }
        }
        return courseList(call, courses);
    }

    private static Object courseTags(Call call) {
        Set<String> tags = new LinkedHashSet<>();
        for (JsonObject course : call.store().rows("courses")) {
            tags.addAll(Rows.texts(course, "tags"));
        }
        return new ArrayList<>(tags);
    }

    static List<JsonObject> selectedCourses(Call call) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject course : call.store().where("courses", "selected", true)) {
            JsonObject view = Rows.pick(course, "coverImg", "title");
            view.addProperty("courseId", Rows.id(course));
            views.add(view);
        }
        return views;
    }

    // ---------------------------------------------------------------- my courses

    /** A free course (for this user) joins the user's courses; one with a price needs a paid order. */
    private static Object addToMyCourse(Call call) {
        JsonObject user = call.user();
        JsonObject course = course(call, call.longParam("courseId"));
        if (owns(call.store(), Rows.id(user), Rows.id(course))) {
            for (JsonObject mine : call.store().where("myCourses", "userId", Rows.id(user))) {
                if (Rows.number(mine, "courseId", -1) == Rows.id(course)) {
                    mine.addProperty("hidden", false);
                }
            }
            return null;
        }
        if (!free(call.store(), course, user, call.now())) {
            throw new Call.BadRequest("course " + Rows.id(course) + " is not free");
        }
        JsonObject mine = new JsonObject();
        mine.addProperty("userId", Rows.id(user));
        mine.addProperty("courseId", Rows.id(course));
        mine.addProperty("createDate", call.now());
        call.store().insert("myCourses", mine);
        return null;
    }

    /** CourseHiddenVo (myCourseIds: course ids) hides them from the user's list. */
    private static Object hideMyCourses(Call call) {
        JsonObject user = call.user();
        for (Long courseId : Rows.longs(call.body(), "myCourseIds")) {
            boolean kept = false;
            for (JsonObject mine : call.store().where("myCourses", "userId", Rows.id(user))) {
                if (Rows.number(mine, "courseId", -1) == courseId) {
                    mine.addProperty("hidden", true);
                    kept = true;
                }
            }
            if (!kept && owns(call.store(), Rows.id(user), courseId)) {
                JsonObject mine = new JsonObject();
                mine.addProperty("userId", Rows.id(user));
                mine.addProperty("courseId", courseId);
                mine.addProperty("hidden", true);
                mine.addProperty("createDate", call.now());
                call.store().insert("myCourses", mine);
            }
        }
        return true;
    }

    /** The courses the user owns and has not hidden, of the tag (null: any). */
    private static List<JsonObject> myCourses(Call call, String tag) {
        long me = Rows.id(call.user());
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject course : call.store().rows("courses")) {
            boolean hidden = false;
            for (JsonObject mine : call.store().where("myCourses", "userId", me)) {
                hidden |= Rows.number(mine, "courseId", -1) == Rows.id(course) && Rows.flag(mine, "hidden");
            }
            if (!hidden && owns(call.store(), me, Rows.id(course))
                    && (tag == null || tag.isEmpty() || Rows.texts(course, "tags").contains(tag))) {
                courses.add(course);
            }
        }
        return courses;
    }

    /** My courses by tag and learning rate (FINISHED, ONGONING, NOTSTART), recently learnt (or joined) first. */
    private static Object myCoursesV4(Call call) {
        Store store = call.store();
        long me = Rows.id(call.user());
        String rate = call.param("rate");
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject course : myCourses(call, call.param("tag"))) {
            float percent = percent(store, me, Rows.id(course));
            boolean fits = rate == null || rate.isEmpty() || ("FINISHED".equals(rate) && percent >= 1f)
                    || ("NOTSTART".equals(rate) && percent == 0f) || ("ONGONING".equals(rate) && percent > 0f && percent < 1f);
            if (fits) {
                courses.add(course);
            }
        }
        boolean byLearning = !"RECENT_JOIN".equals(call.param("orderType"));
        courses.sort(Comparator.comparingLong((JsonObject course) -> byLearning ? lastLearnt(store, me, Rows.id(course)) : 0L).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject course : Rows.page(courses, call.intParam("page", 0), PAGE_SIZE)) {
            views.add(courseVo(call, course, false));
        }
        return views;
    }

    private static long lastLearnt(Store store, long userId, long courseId) {
        long last = 0;
        for (JsonObject lesson : store.where("lessons", "courseId", courseId)) {
            for (JsonObject view : store.where("courseViews", "courseLessonId", Rows.id(lesson))) {
                if (Rows.number(view, "userId", -1) == userId) {
                    last = Math.max(last, Rows.createdAt(view));
                }
            }
        }
        return last;
    }

    /** MyCourseTagVo: the tags of the user's courses. */
    private static Object myCourseTags(Call call) {
        Set<String> tags = new LinkedHashSet<>();
        for (JsonObject course : myCourses(call, null)) {
            tags.addAll(Rows.texts(course, "tags"));
        }
        List<JsonObject> views = new ArrayList<>();
        for (String tag : tags) {
            JsonObject view = new JsonObject();
            view.addProperty("name", tag);
            views.add(view);
        }
        return views;
    }

    /** CourseViewRecordCreateVo: the user learnt the lesson (for so long); answers the record id. */
    private static Object recordView(Call call) {
        JsonObject body = call.body();
        JsonObject lesson = lesson(call, Rows.numberOrNull(body, "courseLessonId"));
        JsonObject record = new JsonObject();
        record.addProperty("userId", Rows.id(call.user()));
        record.addProperty("courseLessonId", Rows.id(lesson));
        record.addProperty("courseScheduleId", Rows.numberOrNull(body, "courseScheduleId"));
        record.addProperty("duration", Rows.number(body, "duration", 0));
        record.addProperty("createDate", call.now());
        return Rows.id(call.store().insert("courseViews", record));
    }

    // ---------------------------------------------------------------- certificates

    private static Object certs(Call call, Long userId) {
        List<JsonObject> certs = new ArrayList<>(call.store().where("certs", "userId", userId == null ? -1 : userId));
        certs.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject cert : Rows.page(certs, call.intParam("page", 0), PAGE_SIZE)) {
            JsonObject view = Rows.pick(cert, "id", "userId", "courseId", "certImg", "credit", "scheduleId");
            view.addProperty("courseTitle", Rows.text(call.store().find("courses", Rows.numberOrNull(cert, "courseId")), "title"));
            Views.putTime(view, "createDate", cert, "createDate");
            views.add(view);
        }
        return views;
    }

    /**
     * CertCreateVo (realName, courseId): the certificate of a course the user owns and has learnt in
     * full (made once, drawn as a picture under /files/); otherwise refused.
     */
    private static JsonObject makeCert(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        JsonObject course = course(call, Rows.numberOrNull(body, "courseId"));
        long me = Rows.id(user);
        for (JsonObject cert : call.store().where("certs", "userId", me)) {
            if (Rows.number(cert, "courseId", -1) == Rows.id(course)) {
                return cert;
            }
        }
        if (!owns(call.store(), me, Rows.id(course)) || percent(call.store(), me, Rows.id(course)) < 1f) {
            throw new Call.BadRequest("the course is not learnt in full");
        }
        String name = Views.orDefault(Rows.text(body, "realName"), Views.orDefault(Rows.text(user, "realName"), Rows.text(user, "userName")));
        JsonObject cert = new JsonObject();
        cert.addProperty("userId", me);
        cert.addProperty("courseId", Rows.id(course));
        cert.addProperty("realName", name);
        cert.addProperty("certImg", FileRoutes.saveUpload(call.store(), "cert-" + me, "png", drawCert(name, Rows.text(course, "title"))));
        cert.addProperty("createDate", call.now());
        return call.store().insert("certs", cert);
    }

    static byte[] drawCert(String name, String courseTitle) {
        BufferedImage image = new BufferedImage(800, 560, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xfefae0));
        graphics.fillRect(0, 0, 800, 560);
        graphics.setColor(new Color(0x6b4f2a));
        graphics.setFont(new Font(Font.SERIF, Font.BOLD, 36));
        graphics.drawString(String.valueOf(name), 80, 240);
        graphics.setFont(new Font(Font.SERIF, Font.PLAIN, 24));
        graphics.drawString(String.valueOf(courseTitle), 80, 320);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static Object certImage(Call call, JsonObject cert) {
        JsonObject file = null;
        for (JsonObject row : call.store().where("files", "name", Rows.text(cert, "certImg"))) {
            file = row;
        }
        call.addHeader("Content-Type", "image/png");
        if (Rows.has(file, "data")) {
            return java.util.Base64.getDecoder().decode(Rows.text(file, "data"));
        }
        return drawCert(Rows.text(cert, "realName"), Rows.text(call.store().find("courses", Rows.numberOrNull(cert, "courseId")), "title"));
    }
}
