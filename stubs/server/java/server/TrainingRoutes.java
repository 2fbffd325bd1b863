/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * training centre, the compulsory courses of each training series, the scheduled training camps
 * with their lessons, clock-ins and credit ranks, the after-class answers and the certificates of
 * both (KtCourseScheduleApi, CourseAPI training tabs, KtCertAPI, KtCornerApi.answer,
 * KtMemberRightAPI.findMyAnswerTab).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Data: "courses" with courseType COMPULSORY (courseLevel L1..L4, subTitle, area: a series'
 * compulsory course) or SCHEDULE_TRAINING, "courseSchedules" (courseId, name, title, target,
 * coverImg, startDate, endDate, teacherWechat, mpArticleUrl, miniprogPath, needPunchCount: a run
 * of a training camp), "scheduleEnrolls" (scheduleId, userId), "courseExams" (lessonId, content),
 * "courseExamAnswers" (examId, lessonId, courseId, scheduleId, userId, answer, hashNames: an
 * answer is a clock-in), "courseViews", "certs". A compulsory course opens to the holder of a seat
 * in a group membership that runs; a camp's lessons to the users enrolled in it.
 */
final class TrainingRoutes {

    /**
     * Serves the training-centre endpoints from the store's rows, with every handler registered on
     * the router in register. A user's authority comes from the seat that GroupMemberRoutes.seatOf
     * finds and from whether that seat's group has an expiredDate later than now. Each row in
     * courseExamAnswers counts as a clock-in, and the schedule views, the credit ranks and the
     * certificate data are all counted from those rows. A user's credit is the number of lessons
     * learnt in the course plus the number of clock-ins; the kindergarten rank adds up the credit
     * of its enrolled users. createCert answers with the picture of a certificate the user already
     * holds for the course. Otherwise it draws and saves a new certificate, but only when opens
     * allows the course and the course is learnt in full.
     */
    private static final int PAGE_SIZE = 10;

    private TrainingRoutes() {
    }

    static void register(Router router) {
        router.get("/memberRightPage/v2/getMemberTraningCenter/compulsoryTab/{courseLevel}", TrainingRoutes::compulsoryTab);
        router.get("/memberRightPage/v2/getMemberTraningCenter/scheduleTab", TrainingRoutes::scheduleTab);
        router.get("/courseSchedule/findDetail/{scheduleId}", call -> {
            call.user();
            return scheduleCourseVo(call, schedule(call));
        });
        router.get("/courseSchedule/anonFindDetail/{scheduleId}", call -> scheduleCourseVo(call, schedule(call)));
        router.get("/courseSchedule/findLessonDetail/{scheduleId}/{lessonId}", TrainingRoutes::lessonDetail);
        router.get("/courseSchedule/getScheduleCreditPage/{scheduleId}", TrainingRoutes::creditPage);
        router.post("/courseExam/answer", TrainingRoutes::answer);
        router.get("/courseExam/findAnswerTab", call -> Rows.page(answerViews(call, call.store().where("courseExamAnswers", "userId",
                call.longParam("userId") == null ? Rows.id(call.user()) : call.longParam("userId"))), call.intParam("page", 0), PAGE_SIZE));
        router.get("/cert/hadRealName", call -> Rows.text(call.user(), "realName") != null && !Rows.text(call.user(), "realName").trim().isEmpty());
        router.get("/cert/getCompulsoryCertData/{courseId}", call -> certData(call, CourseRoutes.course(call, call.longParam("courseId")), null));
        router.get("/cert/getScheduleCertData/{scheduleId}", call -> {
            JsonObject schedule = schedule(call);
            return certData(call, CourseRoutes.course(call, Rows.numberOrNull(schedule, "courseId")), schedule);
        });
        router.post("/cert/createCertForCompulsoryAndScheduleTraining", TrainingRoutes::createCert);
    }

    // ---------------------------------------------------------------- rules

    /** Whether the user holds a seat in a group membership that runs now. */
    static boolean hasAuthority(Store store, Long userId, long now) {
        JsonObject seat = userId == null ? null : GroupMemberRoutes.seatOf(store, userId);
        JsonObject group = store.find("memberGroups", Rows.numberOrNull(seat, "groupId"));
        Long expired = Rows.time(group, "expiredDate");
        return expired != null && expired > now;
    }

    static boolean enrolled(Store store, Long userId, long scheduleId) {
        for (JsonObject enroll : store.where("scheduleEnrolls", "scheduleId", scheduleId)) {
            if (userId != null && Rows.number(enroll, "userId", -1) == userId) {
                return true;
            }
        }
        return false;
    }

    /** Whether the session's user may open the lessons of the course as a compulsory or camp course. */
    static boolean opens(Call call, Long courseId) {
        Store store = call.store();
        JsonObject course = store.find("courses", courseId);
        String type = Rows.text(course, "courseType");
        if ("COMPULSORY".equals(type)) {
            return hasAuthority(store, call.userId(), call.now());
        }
        if ("SCHEDULE_TRAINING".equals(type)) {
            for (JsonObject schedule : store.where("courseSchedules", "courseId", courseId)) {
                if (enrolled(store, call.userId(), Rows.id(schedule))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject schedule(Call call) {
        return Rows.found(call.store().find("courseSchedules", call.longParam("scheduleId")), "schedule " + call.param("scheduleId"));
    }

    /** The user's training series: the course level of the user's seat, L1 without one. */
    private static String courseLevel(Store store, Long userId) {
        JsonObject seat = userId == null ? null : GroupMemberRoutes.seatOf(store, userId);
        return Views.orDefault(Rows.text(seat, "courseLevel"), "L1");
    }

    /** The user's clock-ins (answers) in the schedule. */
    private static List<JsonObject> punches(Store store, long userId, long scheduleId) {
        List<JsonObject> punches = new ArrayList<>();
        for (JsonObject answer : store.where("courseExamAnswers", "userId", userId)) {
            if (Rows.number(answer, "scheduleId", -1) == scheduleId) {
                punches.add(answer);
            }
        }
        return punches;
    }

    // ---------------------------------------------------------------- tabs

    /** The page's user fields: the user's series, the role in the group, whether the seat's group runs. */
    private static JsonObject tabPage(Call call) {
        Store store = call.store();
        Long me = Rows.id(call.user());
        JsonObject seat = GroupMemberRoutes.seatOf(store, me);
        JsonObject page = new JsonObject();
        page.addProperty("userCourseLevel", courseLevel(store, me));
        page.addProperty("role", seat == null ? "NONE" : Rows.flag(seat, "groupMemberAdmin") ? "ADMIN" : "MEMBER");
        page.addProperty("hasAuthority", hasAuthority(store, me, call.now()));
        return page;
    }

    /** TrainingCenterCompulsoryTabPageViewVo: the compulsory courses of the series (locked without authority). */
    private static Object compulsoryTab(Call call) {
        Store store = call.store();
        JsonObject page = tabPage(call);
        String level = call.param("courseLevel");
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject course : store.where("courses", "courseType", "COMPULSORY")) {
            if (level == null || "null".equals(level) || level.equals(Rows.text(course, "courseLevel"))) {
                courses.add(course);
            }
        }
        courses.sort(Comparator.comparingLong((JsonObject course) -> Rows.number(course, "orders", 0)).thenComparingLong(Rows::id));
        JsonArray items = new JsonArray();
        for (JsonObject course : courses) {
            JsonObject item = Rows.pick(course, "title", "subTitle", "area");
            item.addProperty("courseId", Rows.id(course));
            item.addProperty("desc", Rows.text(course, "description"));
            item.addProperty("teacherAvatar", Rows.text(store.find("users", Rows.numberOrNull(course, "teacherId")), "avatar"));
            item.addProperty("lock", !page.get("hasAuthority").getAsBoolean());
            items.add(item);
        }
        page.add("compulsoryViewVos", items);
        page.add("itemViewVos", new JsonArray());
        return page;
    }

    /** TrainingCenterCompulsoryTabPageViewVo: the training camps, the user's first, newest start first. */
    private static Object scheduleTab(Call call) {
        Store store = call.store();
        JsonObject page = tabPage(call);
        List<JsonObject> schedules = new ArrayList<>(store.rows("courseSchedules"));
        Long me = call.userId();
        schedules.sort(Comparator.comparing((JsonObject schedule) -> !enrolled(store, me, Rows.id(schedule)))
                .thenComparing(Comparator.comparingLong((JsonObject schedule) -> Rows.time(schedule, "startDate") == null ? 0 : Rows.time(schedule, "startDate")).reversed()));
        JsonArray items = new JsonArray();
        for (JsonObject schedule : schedules) {
            items.add(scheduleViewVo(call, schedule));
        }
        page.add("itemViewVos", items);
        page.add("compulsoryViewVos", new JsonArray());
        return page;
    }

    /** CourseScheduleViewVo, with the session user's progress and clock-ins. */
    private static JsonObject scheduleViewVo(Call call, JsonObject schedule) {
        Store store = call.store();
        long scheduleId = Rows.id(schedule);
        long courseId = Rows.number(schedule, "courseId", -1);
        Long me = call.userId();
        JsonObject view = Views.pickWithTimes(schedule, new String[]{"id", "courseId", "mpQrcodeUrl", "mpArticleUrl", "coverImg",
                "bannerImg", "name", "target", "title", "descImg", "miniprogPath", "teacherWechat", "needPunchCount"},
                "reviewDate", "startDate", "endDate");
        view.addProperty("enrolled", enrolled(store, me, scheduleId));
        view.addProperty("userCount", store.where("scheduleEnrolls", "scheduleId", scheduleId).size());
        view.addProperty("percent", Math.round(CourseRoutes.percent(store, me, courseId) * 100));
        int total = 0;
        int today = 0;
        for (JsonObject answer : store.rows("courseExamAnswers")) {
            if (Rows.number(answer, "scheduleId", -1) == scheduleId) {
                total++;
                today += Rows.formatDay(Rows.createdAt(answer)).equals(Rows.formatDay(call.now())) ? 1 : 0;
            }
        }
        view.addProperty("totalPunchCount", total);
        view.addProperty("todayPunch", today);
        view.addProperty("myPunchCount", me == null ? 0 : punches(store, me, scheduleId).size());
        for (JsonObject lesson : CourseRoutes.lessonsOf(store, courseId)) {
            if (me == null || !CourseRoutes.learnt(store, me, Rows.id(lesson))) {
                view.addProperty("unlockLessonId", Rows.id(lesson));
                view.addProperty("unlockLessonTitle", Rows.text(lesson, "title"));
                view.addProperty("unlockLessonOrder", Rows.number(lesson, "orders", 0));
                view.addProperty("unlockLessonType", Views.orDefault(Rows.text(lesson, "lessonType"), "VIDEO"));
                List<JsonObject> exams = store.where("courseExams", "lessonId", Rows.id(lesson));
                if (!exams.isEmpty()) {
                    view.addProperty("unlockExamId", Rows.id(exams.get(0)));
                }
                break;
            }
        }
        return view;
    }

    // ---------------------------------------------------------------- camps

    /** CourseVo of the camp's course with the schedule's fields. */
    private static JsonObject scheduleCourseVo(Call call, JsonObject schedule) {
        Store store = call.store();
        JsonObject view = CourseRoutes.courseVo(call, CourseRoutes.course(call, Rows.numberOrNull(schedule, "courseId")), true);
        long scheduleId = Rows.id(schedule);
        view.addProperty("scheduleId", scheduleId);
        view.addProperty("scheduleName", Rows.text(schedule, "name"));
        view.addProperty("scheduleTeacherWechat", Rows.text(schedule, "teacherWechat"));
        view.addProperty("scheduleMpArticleUrl", Rows.text(schedule, "mpArticleUrl"));
        view.addProperty("scheduleMiniprogPath", Rows.text(schedule, "miniprogPath"));
        Views.putTime(view, "scheduleStartDate", schedule, "startDate");
        Views.putTime(view, "scheduleEndDate", schedule, "endDate");
        Views.putTime(view, "scheduleReviewDate", schedule, "reviewDate");
        view.addProperty("scheduleUserCount", store.where("scheduleEnrolls", "scheduleId", scheduleId).size());
        view.addProperty("needPunchCount", Rows.number(schedule, "needPunchCount", 0));
        view.addProperty("punchDesc", Rows.text(schedule, "punchDesc"));
        List<Long> punchers = new ArrayList<>();
        for (JsonObject answer : store.rows("courseExamAnswers")) {
            if (Rows.number(answer, "scheduleId", -1) == scheduleId && !punchers.contains(Rows.number(answer, "userId", -1))) {
                punchers.add(Rows.number(answer, "userId", -1));
            }
        }
        view.addProperty("punchUserTotal", punchers.size());
        view.addProperty("myPunchCount", call.userId() == null ? 0 : punches(store, call.userId(), scheduleId).size());
        view.addProperty("bought", enrolled(store, call.userId(), scheduleId));
        return view;
    }

    /** CourseLessonVo of a camp lesson, with its exam and the user's answer. */
    private static Object lessonDetail(Call call) {
        call.user();
        Store store = call.store();
        JsonObject schedule = schedule(call);
        JsonObject lesson = Rows.found(store.find("lessons", call.longParam("lessonId")), "lesson");
        if (Rows.number(lesson, "courseId", -1) != Rows.number(schedule, "courseId", -2)) {
            throw new Call.NotFound("no lesson " + Rows.id(lesson) + " in schedule " + Rows.id(schedule));
        }
        JsonObject view = CourseRoutes.lessonVo(call, lesson, true);
        view.addProperty("lessonScheduleId", Rows.id(schedule));
        view.addProperty("courseType", "SCHEDULE_TRAINING");
        for (JsonObject exam : store.where("courseExams", "lessonId", Rows.id(lesson))) {
            JsonObject examVo = Rows.pick(exam, "id", "courseId", "unitId", "lessonId", "examType", "content", "keyPoint");
            for (JsonObject answer : punches(store, call.userId(), Rows.id(schedule))) {
                if (Rows.number(answer, "examId", -1) == Rows.id(exam)) {
                    examVo.add("myAnswerViewVo", answerView(call, answer));
                }
            }
            view.add("examVo", examVo);
            view.addProperty("finishAfterClassExam", examVo.has("myAnswerViewVo"));
        }
        return view;
    }

    /** A user's credit in a schedule: a point per lesson learnt in its course, a point per clock-in. */
    private static JsonObject creditUser(Store store, JsonObject user, JsonObject schedule) {
        long userId = Rows.id(user);
        int learnt = 0;
        for (JsonObject lesson : CourseRoutes.lessonsOf(store, Rows.number(schedule, "courseId", -1))) {
            learnt += CourseRoutes.learnt(store, userId, Rows.id(lesson)) ? 1 : 0;
        }
        List<JsonObject> punches = punches(store, userId, Rows.id(schedule));
        int liked = 0;
        for (JsonObject answer : punches) {
            liked += Views.entityLikes(store, "COURSE_EXAM_ANSWER", Rows.id(answer)).size();
        }
        JsonObject view = Rows.pick(user, "userName", "realName", "avatar");
        view.addProperty("userId", userId);
        view.addProperty("credit", learnt + punches.size());
        view.addProperty("punch", punches.size());
        view.addProperty("excellentAnswer", 0);
        view.addProperty("answerLiked", liked);
        return view;
    }

    /** CourseScheduleCreditPageViewVo: the user's credit, the enrolled users' rank and the kindergartens' rank. */
    private static Object creditPage(Call call) {
        Store store = call.store();
        JsonObject user = call.user();
        JsonObject schedule = schedule(call);
        JsonObject page = creditUser(store, user, schedule);
        page.addProperty("exam", page.get("punch").getAsInt());
        List<JsonObject> ranks = new ArrayList<>();
        for (JsonObject enroll : store.where("scheduleEnrolls", "scheduleId", Rows.id(schedule))) {
            JsonObject member = store.find("users", Rows.numberOrNull(enroll, "userId"));
            if (member != null) {
                ranks.add(creditUser(store, member, schedule));
            }
        }
        ranks.sort(Comparator.comparingLong((JsonObject rank) -> -Rows.number(rank, "credit", 0)));
        List<JsonObject> mates = new ArrayList<>();
        List<JsonObject> kindergartens = new ArrayList<>();
        for (JsonObject rank : ranks) {
            JsonObject member = store.find("users", Rows.numberOrNull(rank, "userId"));
            long kid = Rows.number(member, "kindergartenId", -1);
            if (kid == Rows.number(user, "kindergartenId", -2)) {
                mates.add(rank);
            }
            JsonObject kindergarten = store.find("kindergartens", kid);
            if (kindergarten == null) {
                continue;
            }
            JsonObject entry = null;
            for (JsonObject known : kindergartens) {
                entry = Rows.id(known) == kid ? known : entry;
            }
            if (entry == null) {
                entry = Rows.pick(kindergarten, "id", "name");
                entry.addProperty("credit", 0);
                entry.addProperty("users", 0);
                kindergartens.add(entry);
            }
            entry.addProperty("credit", Rows.number(entry, "credit", 0) + Rows.number(rank, "credit", 0));
            entry.addProperty("users", Rows.number(entry, "users", 0) + 1);
        }
        for (JsonObject entry : kindergartens) {
            entry.addProperty("avgCredit", Rows.number(entry, "credit", 0) / Math.max(1, Rows.number(entry, "users", 1)));
            entry.remove("users");
        }
        kindergartens.sort(Comparator.comparingLong((JsonObject entry) -> -Rows.number(entry, "credit", 0)));
        page.add("userList", Rows.array(mates));
        page.add("allTeachersRankVos", Rows.array(ranks));
        page.add("kList", Rows.array(kindergartens));
        return page;
    }

    // ---------------------------------------------------------------- answers

    /** CourseExamAnswerCreateVo: the user's answer to a lesson's exam (a clock-in); answers its id. */
    private static Object answer(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        String answer = Rows.text(body, "answer");
        if ((answer == null || answer.trim().isEmpty()) && Rows.texts(body, "hashNames").isEmpty()) {
            throw new Call.BadRequest("an empty answer");
        }
        JsonObject row = Rows.pick(body, "examId", "scheduleId", "courseId", "unitId", "lessonId", "answer", "hashNames", "title");
        row.addProperty("userId", Rows.id(user));
        row.addProperty("createDate", call.now());
        return Rows.id(call.store().insert("courseExamAnswers", row));
    }

    /** CourseExamAnswerViewVo of an answer, seen by the session's user. */
    private static JsonObject answerView(Call call, JsonObject answer) {
        Store store = call.store();
        JsonObject view = Views.pickWithTimes(answer, new String[]{"id", "examId", "scheduleId", "courseId", "unitId", "lessonId", "answer"},
                "createDate");
        JsonObject exam = store.find("courseExams", Rows.numberOrNull(answer, "examId"));
        view.addProperty("examTitle", Views.orDefault(Rows.text(exam, "content"), Rows.text(answer, "title")));
        view.addProperty("correct", true);
        view.addProperty("likeCount", Views.entityLikes(store, "COURSE_EXAM_ANSWER", Rows.id(answer)).size());
        view.addProperty("like", call.userId() != null && Views.likesEntity(store, call.userId(), "COURSE_EXAM_ANSWER", Rows.id(answer)));
        view.addProperty("commentCount", 0);
        JsonArray files = new JsonArray();
        for (String name : Rows.texts(answer, "hashNames")) {
            JsonObject file = new JsonObject();
            file.addProperty("fileName", name);
            file.addProperty("hashName", name);
            file.addProperty("fileType", "IMAGE");
            files.add(file);
        }
        view.add("fileVos", files);
        return view;
    }

    private static List<JsonObject> answerViews(Call call, List<JsonObject> answers) {
        List<JsonObject> sorted = new ArrayList<>(answers);
        sorted.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject answer : sorted) {
            views.add(answerView(call, answer));
        }
        return views;
    }

    // ---------------------------------------------------------------- certificates

    /** CourseScheduleCertDataVo: the user's lessons, listening time and answers in the course (and schedule). */
    private static Object certData(Call call, JsonObject course, JsonObject schedule) {
        Store store = call.store();
        long me = Rows.id(call.user());
        int lessons = 0;
        long seconds = 0;
        for (JsonObject lesson : CourseRoutes.lessonsOf(store, Rows.id(course))) {
            lessons += CourseRoutes.learnt(store, me, Rows.id(lesson)) ? 1 : 0;
            for (JsonObject view : store.where("courseViews", "courseLessonId", Rows.id(lesson))) {
                seconds += Rows.number(view, "userId", -1) == me ? Rows.number(view, "duration", 0) : 0;
            }
        }
        int answers = 0;
        int liked = 0;
        for (JsonObject answer : store.where("courseExamAnswers", "userId", me)) {
            boolean fits = schedule != null ? Rows.number(answer, "scheduleId", -1) == Rows.id(schedule)
                    : Rows.number(answer, "courseId", -1) == Rows.id(course);
            if (fits) {
                answers++;
                liked += Views.entityLikes(store, "COURSE_EXAM_ANSWER", Rows.id(answer)).size();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("lessonCount", lessons);
        data.addProperty("listenHour", seconds / 3600);
        data.addProperty("listenMin", new BigDecimal(seconds % 3600).divide(new BigDecimal(60), 0, BigDecimal.ROUND_DOWN));
        data.addProperty("answerCount", answers);
        data.addProperty("answerLikeCount", liked);
        data.addProperty("courseLevel", Views.orDefault(Rows.text(course, "courseLevel"), courseLevel(store, me)));
        return data;
    }

    /**
     * CertCreateVo (realName, courseId or scheduleId): the certificate of a compulsory course or camp
     * that the user may open and has learnt in full, made once; answers the certificate picture's name.
     */
    private static Object createCert(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        Store store = call.store();
        Long scheduleId = Rows.numberOrNull(body, "scheduleId");
        JsonObject schedule = store.find("courseSchedules", scheduleId);
        Long courseId = schedule != null ? Rows.numberOrNull(schedule, "courseId") : Rows.numberOrNull(body, "courseId");
        JsonObject course = CourseRoutes.course(call, courseId);
        long me = Rows.id(user);
        for (JsonObject cert : store.where("certs", "userId", me)) {
            if (Rows.number(cert, "courseId", -1) == Rows.id(course)) {
                return Rows.text(cert, "certImg");
            }
        }
        if (!opens(call, Rows.id(course)) || CourseRoutes.percent(store, me, Rows.id(course)) < 1f) {
            throw new Call.BadRequest("the course is not learnt in full");
        }
        String name = Views.orDefault(Rows.text(body, "realName"), Views.orDefault(Rows.text(user, "realName"), Rows.text(user, "userName")));
        JsonObject cert = new JsonObject();
        cert.addProperty("userId", me);
        cert.addProperty("courseId", Rows.id(course));
        if (schedule != null) {
            cert.addProperty("scheduleId", Rows.id(schedule));
        }
        cert.addProperty("realName", name);
        cert.addProperty("credit", CourseRoutes.lessonsOf(store, Rows.id(course)).size());
        cert.addProperty("certImg", FileRoutes.saveUpload(store, "cert-" + me, "png", CourseRoutes.drawCert(name, Rows.text(course, "title"))));
        cert.addProperty("createDate", call.now());
        return Rows.text(store.insert("certs", cert), "certImg");
    }
}
