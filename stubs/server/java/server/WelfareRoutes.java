/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * sign-in welfare and points job, the daily sign-in and its week, the cumulated days, the point
 * tasks, the point log and the novice task reward (KtWealApi, MallAPI.getPointLogList, ActionAPI).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data: "signIns" (userId, date yyyy-MM-dd, points), "pointTasks" (title, point, pointType,
 * jumpType: the day's tasks; each pays once a day), "pointLogs" (userId, title, pointType,
 * pointChange), "actions" (name, title, points, data: the novice reward and its pages),
 * "actionJoins" (userId, actionName), "generalConfigs" signInPoints (the points of the 1st..7th
 * day of a run). A run of days counts back from today (or from yesterday before today's sign-in).
 * "users" signInCardsExchanged: when the user last changed five sign-in cards for a personal membership.
 */
final class WelfareRoutes {

    private static final long DAY = 24L * 3600 * 1000;

    private WelfareRoutes() {
    }

    static void register(Router router) {
        router.post("/welfareSignIn/signIn", WelfareRoutes::signIn);
        router.get("/welfareSignIn/myPage", WelfareRoutes::myPage);
        router.get("/welfareSignIn/exchangePage", WelfareRoutes::exchangePage);
        router.post("/welfareSignIn/exchangeP1", WelfareRoutes::exchangeP1);
        router.post("/welfareSignIn/updateRemind", call -> {
            call.user().addProperty("signInRemind", "true".equals(call.param("remind")));
            return true;
        });
        router.get("/mall/pointLog/list", WelfareRoutes::pointLogs);
        router.post("/pointTask/finishCustomizedTask/{taskId}", WelfareRoutes::finishCustomizedTask);
        router.get("/action/haveIJoin", call -> joined(call.store(), Rows.id(call.user()), call.param("actionName")));
        router.get("/action/getNewUserTask", WelfareRoutes::newUserTask);
        router.get("/action/findByName", call -> actionVo(call, action(call.store(), call.param("name"))));
        router.get("/action/findHistoryAndInProgress", call -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject action : Rows.page(call.store().rows("actions"), call.intParam("page", 0), 10)) {
                views.add(actionVo(call, action));
            }
            return views;
        });
        router.post("/action/complete", WelfareRoutes::completeAction);
    }

    // ---------------------------------------------------------------- points

    /**
     * Gives the user the points of the day's task of the type, once a day, with a log line;
     * answers the points given (0 when there is no such task or it is done today).
     */
    static int award(Store store, JsonObject user, String pointType, long now) {
        for (JsonObject task : store.where("pointTasks", "pointType", pointType)) {
            if (doneToday(store, Rows.id(user), pointType, now)) {
                return 0;
            }
            int points = (int) Rows.number(task, "point", 0);
            addPoints(store, user, pointType, Rows.text(task, "title"), points, now);
            return points;
        }
        return 0;
    }

    static void addPoints(Store store, JsonObject user, String pointType, String title, int points, long now) {
        user.addProperty("points", Rows.number(user, "points", 0) + points);
        JsonObject log = new JsonObject();
        log.addProperty("userId", Rows.id(user));
        log.addProperty("pointType", pointType);
        log.addProperty("title", title);
        log.addProperty("pointChange", points);
        log.addProperty("createDate", now);
        store.insert("pointLogs", log);
    }

    private static boolean doneToday(Store store, long userId, String pointType, long now) {
        String today = Rows.formatDay(now);
        for (JsonObject log : store.where("pointLogs", "userId", userId)) {
            if (pointType.equals(Rows.text(log, "pointType")) && today.equals(Rows.formatDay(Rows.createdAt(log)))) {
                return true;
            }
        }
        return false;
    }

    /** KtPointLogViewVo of the user's point changes, newest first. */
    private static Object pointLogs(Call call) {
        List<JsonObject> logs = new ArrayList<>(call.store().where("pointLogs", "userId", Rows.id(call.user())));
        logs.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject log : Rows.page(logs, call.intParam("page", 0), 20)) {
            JsonObject view = Rows.pick(log, "id", "title", "pointChange");
            Views.putTime(view, "createDate", log, "createDate");
            views.add(view);
        }
        return views;
    }

    /** A custom point task (pointType POINT_TASK_CUSTIMIZED, by its id) pays once a day. */
    private static Object finishCustomizedTask(Call call) {
        JsonObject user = call.user();
        JsonObject task = call.store().find("pointTasks", call.longParam("taskId"));
        String type = "POINT_TASK_CUSTIMIZED-" + call.param("taskId");
        if (task != null && "POINT_TASK_CUSTIMIZED".equals(Rows.text(task, "pointType")) && !doneToday(call.store(), Rows.id(user), type, call.now())) {
            addPoints(call.store(), user, type, Rows.text(task, "title"), (int) Rows.number(task, "point", 0), call.now());
        }
        return null;
    }

    // ---------------------------------------------------------------- sign-in

    private static Set<String> signedDays(Store store, long userId) {
        Set<String> days = new HashSet<>();
        for (JsonObject signIn : store.where("signIns", "userId", userId)) {
            days.add(Rows.text(signIn, "date"));
        }
        return days;
    }

    /** The days of the run that ends today (or yesterday when today is not signed yet). */
    private static int runDays(Set<String> days, long now) {
        long day = days.contains(Rows.formatDay(now)) ? now : now - DAY;
        int run = 0;
        while (days.contains(Rows.formatDay(day - run * DAY))) {
            run++;
        }
        return run;
    }

    /** The points of the n-th day (from 1) of a run, from the config (the last figure repeats). */
    private static int pointsOfDay(Store store, int n) {
        String[] figures = Views.orDefault(StartUpRoutes.generalConfig(store, "signInPoints"), "5").split(",");
        return Integer.parseInt(figures[Math.min(Math.max(n, 1), figures.length) - 1].trim());
    }

    /** Signs the user in for the date, which must be today; WelfareSignInResultVo. */
    private static Object signIn(Call call) {
        JsonObject user = call.user();
        Store store = call.store();
        String today = Rows.formatDay(call.now());
        Set<String> days = signedDays(store, Rows.id(user));
        JsonObject result = new JsonObject();
        result.addProperty("date", call.now());
        if (!today.equals(call.param("date")) || days.contains(today)) {
            result.addProperty("success", false);
            result.addProperty("continueDays", runDays(days, call.now()));
            return result;
        }
        int run = runDays(days, call.now()) + 1;
        int points = pointsOfDay(store, (run - 1) % 7 + 1);
        JsonObject signIn = new JsonObject();
        signIn.addProperty("userId", Rows.id(user));
        signIn.addProperty("date", today);
        signIn.addProperty("points", points);
        store.insert("signIns", signIn);
        addPoints(store, user, "WELFARE_SIGN_IN", "签到", points, call.now());
        result.addProperty("success", true);
        result.addProperty("points", points);
        result.addProperty("continueDays", run);
        result.addProperty("first", days.isEmpty());
        return result;
    }

    /**
     * WelfareSignInViewVo: the user, the run, the seven days of the run's week (signed or not, their
     * points), today's place among them, the day's point tasks.
     */
    private static Object myPage(Call call) {
        Store store = call.store();
        JsonObject user = call.user();
        Set<String> days = signedDays(store, Rows.id(user));
        boolean today = days.contains(Rows.formatDay(call.now()));
        int run = runDays(days, call.now());
        int todayIndex = (today ? run - 1 : run) % 7;
        long weekStart = call.now() - todayIndex * DAY;
        JsonArray week = new JsonArray();
        for (int i = 0; i < 7; i++) {
            long day = weekStart + i * DAY;
            JsonObject item = new JsonObject();
            item.addProperty("date", day);
            item.addProperty("hasSignedInToday", days.contains(Rows.formatDay(day)));
            item.addProperty("points", pointsOfDay(store, i + 1));
            item.addProperty("continueDays", i + 1);
            week.add(item);
        }
        JsonArray tasks = new JsonArray();
        for (JsonObject task : store.rows("pointTasks")) {
            JsonObject view = Rows.pick(task, "title", "point", "pointType", "jumpType", "entity", "entityId");
            String type = Rows.text(task, "pointType");
            view.addProperty("finish", doneToday(store, Rows.id(user), "POINT_TASK_CUSTIMIZED".equals(type)
                    ? type + "-" + Rows.id(task) : type, call.now()));
            tasks.add(view);
        }
        JsonObject page = new JsonObject();
        page.add("userInfo", Views.userBasicInfo(store, user));
        page.addProperty("signInDays", run);
        page.addProperty("todayIndex", todayIndex);
        page.addProperty("hasSignedInToday", today);
        page.addProperty("signInRemind", Rows.flag(user, "signInRemind"));
        page.add("signInListVos", week);
        page.add("pointTaskVos", tasks);
        page.add("recommendVos", new JsonArray());
        return page;
    }

    /** The user's signed days since the cards were last exchanged. */
    private static int cumulatedDays(Call call, JsonObject user) {
        String from = Rows.has(user, "signInCardsExchanged") ? Rows.formatDay(Rows.time(user, "signInCardsExchanged") + DAY) : "";
        int days = 0;
        for (String day : signedDays(call.store(), Rows.id(user))) {
            days += day.compareTo(from) >= 0 ? 1 : 0;
        }
        return days;
    }

    /** The cards unlocked: one per 30 cumulated days, five at most. */
    private static int unlockedCards(Call call, JsonObject user) {
        return Math.min(cumulatedDays(call, user) / 30, 5);
    }

    /** WelfareSignInExchangePageViewVo: the user's cumulated days, the people who ever signed in, the cards unlocked. */
    private static Object exchangePage(Call call) {
        Set<Long> people = new HashSet<>();
        for (JsonObject signIn : call.store().rows("signIns")) {
            people.add(Rows.number(signIn, "userId", -1));
        }
        JsonObject page = new JsonObject();
        page.addProperty("signInDays", cumulatedDays(call, call.user()));
        page.addProperty("totalSignInPeople", people.size());
        page.addProperty("unlockCardCount", unlockedCards(call, call.user()));
        return page;
    }

    /**
     * Five cards make a year of personal membership (added to a running one), unless another
     * membership runs; the cumulation then starts again. Answers whether it was given.
     */
    private static Object exchangeP1(Call call) {
        JsonObject user = call.user();
        boolean running = Views.isMember(user, call.now());
        if (unlockedCards(call, user) < 5 || (running && !"MEMBER_P1".equals(Rows.text(user, "role")))) {
            return false;
        }
        user.addProperty("role", "MEMBER_P1");
        user.addProperty("memberDueDate", (running ? Rows.time(user, "memberDueDate") : call.now()) + 365 * DAY);
        user.addProperty("signInCardsExchanged", call.now());
        return true;
    }

    // ---------------------------------------------------------------- actions (novice task)

    private static JsonObject action(Store store, String name) {
        for (JsonObject action : store.where("actions", "name", String.valueOf(name))) {
            return action;
        }
        return null;
    }

    static boolean joined(Store store, long userId, String actionName) {
        for (JsonObject join : store.where("actionJoins", "userId", userId)) {
            if (Rows.text(join, "actionName").equals(actionName)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject actionVo(Call call, JsonObject action) {
        if (action == null) {
            return null;
        }
        JsonObject view = Rows.pick(action, "id", "name", "title", "points", "productId", "coverImg");
        Views.putTime(view, "fromDate", action, "fromDate");
        Views.putTime(view, "toDate", action, "toDate");
        Long me = call.userId();
        view.addProperty("hasJoin", me != null && joined(call.store(), me, Rows.text(action, "name")));
        return view;
    }

    /** The novice reward's pages (bannerUrl2019, introUrl2019) as a map. */
    private static Object newUserTask(Call call) {
        JsonObject action = action(call.store(), "NEW_USER_2019");
        JsonObject pages = new JsonObject();
        if (action != null && Rows.has(action, "data")) {
            for (String key : action.getAsJsonObject("data").keySet()) {
                pages.addProperty(key, call.absoluteUrl(Rows.text(action.getAsJsonObject("data"), key)));
            }
        }
        return pages;
    }

    /** Whether the user has done what the action asks: the novice tasks, or a filled-in profile. */
    private static boolean tasksDone(Store store, JsonObject user, String actionName) {
        long me = Rows.id(user);
        if ("ACTION_COMPLETE_USER_INFO".equals(actionName)) {
            return Rows.has(user, "realName") && Rows.has(user, "post") && Rows.has(user, "kindergartenId");
        }
        boolean kept = false;
        for (JsonObject pin : store.where("pins", "userId", me)) {
            kept |= Views.feedOfPin(store, pin) != null && !Views.isAuthorPin(store, pin);
        }
        return kept && !store.where("searches", "userId", me).isEmpty() && !store.where("feeds", "authorId", me).isEmpty();
    }

    /** ActionCompleteVo (actionName): the action's reward once, when its tasks are done; ActionResultVo. */
    private static Object completeAction(Call call) {
        JsonObject user = call.user();
        String name = Rows.text(call.body(), "actionName");
        JsonObject action = action(call.store(), name);
        JsonObject result = new JsonObject();
        String code = action == null ? "ILLEGAL_PARAM" : joined(call.store(), Rows.id(user), name) ? "FAIL"
                : !tasksDone(call.store(), user, name) ? "ACTION_TASK_NOT_COMPLETE" : "OK";
        result.addProperty("code", code);
        if ("OK".equals(code)) {
            JsonObject join = new JsonObject();
            join.addProperty("userId", Rows.id(user));
            join.addProperty("actionName", name);
            join.addProperty("createDate", call.now());
            call.store().insert("actionJoins", join);
            addPoints(call.store(), user, "ACTION", Rows.text(action, "title"), (int) Rows.number(action, "points", 0), call.now());
        }
        return result;
    }
}
