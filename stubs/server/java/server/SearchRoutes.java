/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the search
 * job, hot words, completion, results of feeds, courses and users, tags and the tag trees, the
 * week's most active users (QueryAPI, SearchV2API, TagAPI, TagTreeAPI, StatsAPI.getPopUser).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Data: "searches" (query, userId, createDate: each search asked; the hot words are the most
 * asked), "queryHits" (a result opened), "tagTrees" (id, name, parent, orders, showInSearch,
 * showInFilter, showInPublish, showInRecommend, usages), "feeds" (title, description, tags),
 * "courses", "users". A feed fits a query when its title, description or a tag holds it, and
 * holds every asked tag filter.
 */
final class SearchRoutes {

    static final int PAGE_SIZE = 10;
    private static final long WEEK = 7L * 24 * 3600 * 1000;

    private SearchRoutes() {
    }

    static void register(Router router) {
        router.get("/query/find/hotQuery", SearchRoutes::hotQueries);
        router.get("/query/autocomplete", SearchRoutes::autocomplete);
        router.post("/query/v2/all", SearchRoutes::queryAll);
        router.post("/query/v2/feed", call -> pinResults(call, Rows.text(call.body(), "query"),
                Rows.texts(call.body(), "tagFilters"), (int) Rows.number(call.body(), "page", 0)));
        router.post("/query/v2/course", call -> courseResults(call, Rows.text(call.body(), "query"), (int) Rows.number(call.body(), "page", 0)));
        router.post("/query/v2/ematerial", call -> eMaterials(call, Rows.text(call.body(), "query"), (int) Rows.number(call.body(), "page", 0)));
        router.post("/query/v2/user", call -> userResults(call, Rows.text(call.body(), "query"), (int) Rows.number(call.body(), "page", 0)));
        router.get("/query/userWithStats", call -> userResults(call, call.param("query"), call.intParam("page", 0)));
        router.get("/query/all", SearchRoutes::queryAllOld);
        router.post("/query/v2/recordHit", SearchRoutes::recordHit);
        router.get("/tag/loadPinByTag", SearchRoutes::pinsByTag);
        router.get("/tagTree/searchTree/load", call -> tagTree(call, "showInSearch"));
        router.get("/tagTree/filterTree/load", call -> tagTree(call, "showInFilter"));
        router.get("/tagTree/publishTree/load", call -> tagTree(call, "showInPublish"));
        router.get("/tagTree/recommendTree/load", call -> tagTree(call, "showInRecommend"));
        router.get("/tagTree/teachingPlan/load", SearchRoutes::teachingPlanTags);
        router.get("/teachingPlan/findByTag", call -> teachingPlans(call, null, call.param("tag"), call.intParam("page", 0)));
        router.post("/query/v2/teachingPlan", call -> teachingPlans(call, Rows.text(call.body(), "query"), null,
                (int) Rows.number(call.body(), "page", 0)));
        router.get("/stats/popUser/lastweek", SearchRoutes::popUsers);
        router.get("/stats/popUser/lastweek/cover", SearchRoutes::popUsers);
    }

    // ---------------------------------------------------------------- hot words, completion

    /** HotQueryVo: the queries asked most often, most first. */
    private static Object hotQueries(Call call) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject search : call.store().rows("searches")) {
            counts.merge(Rows.text(search, "query"), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        List<JsonObject> views = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : Rows.page(entries, 0, PAGE_SIZE)) {
            JsonObject view = new JsonObject();
            view.addProperty("query", entry.getKey());
            views.add(view);
        }
        return views;
    }

    /** Words that hold the typed text: user names for type USER, else tags and feed titles. */
    private static Object autocomplete(Call call) {
        String query = call.param("query");
        List<String> words = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) {
            return words;
        }
        List<String> candidates = new ArrayList<>();
        if ("USER".equals(call.param("type"))) {
            for (JsonObject user : call.store().rows("users")) {
                candidates.add(Rows.text(user, "userName"));
            }
        } else {
            for (JsonObject feed : call.store().rows("feeds")) {
                candidates.addAll(Rows.texts(feed, "tags"));
            }
            for (JsonObject feed : call.store().rows("feeds")) {
                candidates.add(Rows.text(feed, "title"));
            }
        }
        for (String word : candidates) {
            if (word != null && holds(word, query) && !words.contains(word) && words.size() < PAGE_SIZE) {
                words.add(word);
            }
        }
        return words;
    }

    // ---------------------------------------------------------------- results

    static boolean holds(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT));
    }

    /** Whether the feed fits the query (empty: any) and holds every tag filter. */
    static boolean feedFits(JsonObject feed, String query, List<String> tagFilters) {
        List<String> tags = Rows.texts(feed, "tags");
        boolean fits = query == null || query.trim().isEmpty() || holds(Rows.text(feed, "title"), query)
                || holds(Rows.text(feed, "description"), query);
        for (String tag : tags) {
            fits |= query != null && holds(tag, query);
        }
        return fits && tags.containsAll(tagFilters);
    }

    /** The authors' pins of the feeds that fit, that the viewer may see, newest first. */
    private static List<JsonObject> fittingPins(Call call, String query, List<String> tagFilters) {
        List<JsonObject> pins = new ArrayList<>();
        for (JsonObject pin : HomeRoutes.newestAuthorPins(call.store())) {
            if (Views.canSee(call.store(), pin, call.userId()) && feedFits(Views.feedOfPin(call.store(), pin), query, tagFilters)) {
                pins.add(pin);
            }
        }
        return pins;
    }

    private static void recordSearch(Call call, String query, int page) {
        if (page == 0 && query != null && !query.trim().isEmpty()) {
            JsonObject search = new JsonObject();
            search.addProperty("query", query.trim());
            search.addProperty("userId", call.userId());
            search.addProperty("createDate", call.now());
            call.store().insert("searches", search);
        }
    }

    /**
     * KtQueryAllVo (query, tagFilters, page): QueryV2Results of the courses that fit (first page
     * only), then a page of the fitting feeds: PIN, or TEACHING_PLAN_REAL / EMATERIAL by the feed's
     * category.
     */
    private static Object queryAll(Call call) {
        JsonObject body = call.body();
        String query = Rows.text(body, "query");
        List<String> tagFilters = Rows.texts(body, "tagFilters");
        int page = (int) Rows.number(body, "page", 0);
        recordSearch(call, query, page);
        List<JsonObject> results = new ArrayList<>();
        if (page == 0 && tagFilters.isEmpty() && query != null && !query.trim().isEmpty()) {
            for (JsonObject course : fittingCourses(call, query)) {
                JsonObject result = new JsonObject();
                result.addProperty("entityType", "COURSE");
                result.add("courseQR", courseResult(call, course));
                results.add(result);
            }
        }
        for (JsonObject pin : Rows.page(fittingPins(call, query, tagFilters), page, PAGE_SIZE)) {
            JsonObject feed = Views.feedOfPin(call.store(), pin);
            String category = Rows.text(feed, "feedCategory");
            JsonObject result = new JsonObject();
            result.addProperty("entityType", "TEACHING_PLAN_REAL".equals(category) || "EMATERIAL".equals(category) ? category : "PIN");
            result.add("pinQR", pinV2Result(call, pin, query));
            results.add(result);
        }
        return results;
    }

    /** PinQueryV2Result: the pin with its title, tags, covers and the query words found in the title. */
    private static JsonObject pinV2Result(Call call, JsonObject pin, String query) {
        JsonObject feed = Views.feedOfPin(call.store(), pin);
        JsonObject result = Rows.pick(feed, "title");
        result.addProperty("id", Rows.id(pin));
        result.addProperty("descs", Rows.text(feed, "description"));
        result.add("entityTag", Rows.strings(Rows.texts(feed, "tags")));
        JsonArray highlights = new JsonArray();
        if (query != null && holds(Rows.text(feed, "title"), query)) {
            highlights.add(query.trim());
        }
        result.add("highlightTitle", highlights);
        result.addProperty("highlightMaxNum", highlights.size());
        JsonArray covers = new JsonArray();
        covers.add(Views.coverImg(feed));
        result.add("coverImages", covers);
        result.add("attachmentTypeList", new JsonArray());
        Views.putTime(result, "createDate", feed, "createDate");
        result.add("pinVo", Views.pinVo(call.store(), pin, call.userId()));
        return result;
    }

    /** CourseQueryResult of a course row. */
    static JsonObject courseResult(Call call, JsonObject course) {
        JsonObject result = Rows.pick(course, "id", "title", "coverImg", "cash", "memberCash", "memberOnly", "groupMemberOnly");
        result.addProperty("desc", Rows.text(course, "description"));
        result.addProperty("author", Rows.text(call.store().find("users", Rows.numberOrNull(course, "teacherId")), "userName"));
        result.add("entityTag", Rows.strings(Rows.texts(course, "tags")));
        result.addProperty("bought", CourseRoutes.owns(call.store(), call.userId(), Rows.id(course)));
        result.addProperty("canCourseAudition", CourseRoutes.hasFreeLesson(call.store(), Rows.id(course)));
        result.addProperty("saleTotal", CourseRoutes.saleTotal(call.store(), Rows.id(course)));
        return result;
    }

    /** The courses whose title or description holds the query. */
    private static List<JsonObject> fittingCourses(Call call, String query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject course : call.store().rows("courses")) {
            if (query != null && (holds(Rows.text(course, "title"), query) || holds(Rows.text(course, "description"), query))) {
                found.add(course);
            }
        }
        return found;
    }

    /** CourseQueryResult of the fitting courses. */
    private static Object courseResults(Call call, String query, int page) {
        recordSearch(call, query, page);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject course : fittingCourses(call, query)) {
            views.add(courseResult(call, course));
        }
        return Rows.page(views, page, PAGE_SIZE);
    }

    /** FeedViewVo of the feeds of category EMATERIAL that fit the query. */
    private static Object eMaterials(Call call, String query, int page) {
        recordSearch(call, query, page);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject pin : fittingPins(call, query, new ArrayList<String>())) {
            if ("EMATERIAL".equals(Rows.text(Views.feedOfPin(call.store(), pin), "feedCategory"))) {
                found.add(Views.feedViewVo(call.store(), pin));
            }
        }
        return Rows.page(found, page, PAGE_SIZE);
    }

    /** PinQueryResult of the fitting feeds. */
    private static Object pinResults(Call call, String query, List<String> tagFilters, int page) {
        recordSearch(call, query, page);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject pin : Rows.page(fittingPins(call, query, tagFilters), page, PAGE_SIZE)) {
            JsonObject feed = Views.feedOfPin(call.store(), pin);
            JsonObject result = new JsonObject();
            result.addProperty("feedId", Rows.id(feed));
            result.addProperty("feedTitle", Rows.text(feed, "title"));
            result.addProperty("feedDesc", Rows.text(feed, "description"));
            result.addProperty("feedTag", String.join(",", Rows.texts(feed, "tags")));
            result.addProperty("folderName", Rows.text(call.store().find("folders", Rows.numberOrNull(pin, "folderId")), "name"));
            result.add("pinVo", Views.pinVo(call.store(), pin, call.userId()));
            views.add(result);
        }
        return views;
    }

    /** UserQueryResult of the users whose name holds the query (empty: all), most fans first. */
    private static List<JsonObject> userResults(Call call, String query, int page) {
        recordSearch(call, query, page);
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : call.store().rows("users")) {
            if (query == null || query.trim().isEmpty() || holds(Rows.text(user, "userName"), query)) {
                users.add(user);
            }
        }
        users.sort((a, b) -> call.store().where("follows", "followeeId", Rows.id(b)).size()
                - call.store().where("follows", "followeeId", Rows.id(a)).size());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject user : Rows.page(users, page, PAGE_SIZE)) {
            views.add(Views.userQueryResult(call.store(), user, call.userId()));
        }
        return views;
    }

    /** The old search, QueryResults: the users (first page) and pins that fit, from the offset. */
    private static Object queryAllOld(Call call) {
        String query = call.param("query");
        int offset = Math.max(0, call.intParam("offset", 0));
        List<JsonObject> users = offset == 0 ? userResults(call, query, 0) : new ArrayList<>();
        List<JsonObject> pins = new ArrayList<>();
        List<JsonObject> fitting = fittingPins(call, query, call.params("tagFilters[]"));
        for (JsonObject pin : fitting.subList(Math.min(offset, fitting.size()), Math.min(offset + PAGE_SIZE, fitting.size()))) {
            JsonObject feed = Views.feedOfPin(call.store(), pin);
            List<String> feedTypes = call.params("feedTypes[]");
            if (feedTypes.isEmpty() || feedTypes.contains(Views.feedType(feed))) {
                JsonObject result = new JsonObject();
                result.addProperty("feedId", Rows.id(feed));
                result.addProperty("feedTitle", Rows.text(feed, "title"));
                result.addProperty("feedDesc", Rows.text(feed, "description"));
                result.add("pinVo", Views.pinVo(call.store(), pin, call.userId()));
                pins.add(result);
            }
        }
        JsonObject results = new JsonObject();
        results.addProperty("hitUser", !users.isEmpty());
        results.addProperty("hitPin", !pins.isEmpty());
        results.add("userQRs", Rows.array(users));
        results.add("pinQRs", Rows.array(pins));
        return results;
    }

    private static Object recordHit(Call call) {
        JsonObject hit = call.body().deepCopy();
        hit.addProperty("userId", call.userId());
        hit.addProperty("createDate", call.now());
        return Rows.id(call.store().insert("queryHits", hit));
    }

    /** KtTeachingPlanVo of the teaching-plan feeds (category TEACHING_PLAN or TEACHING_PLAN_REAL) that fit the query or tag. */
    private static Object teachingPlans(Call call, String query, String tag, int page) {
        recordSearch(call, query, page);
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject pin : fittingPins(call, query, tag == null || tag.isEmpty() ? new ArrayList<String>() : java.util.Collections.singletonList(tag))) {
            if (String.valueOf(Rows.text(Views.feedOfPin(call.store(), pin), "feedCategory")).startsWith("TEACHING_PLAN")) {
                plans.add(pin);
            }
        }
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject pin : Rows.page(plans, page, PAGE_SIZE)) {
            views.add(Views.feedViewVo(call.store(), pin));
        }
        return views;
    }

    // ---------------------------------------------------------------- tags

    /** The PinVo of the feeds tagged with the name (of the feedTypes[]), newest first. */
    private static Object pinsByTag(Call call) {
        String tag = call.param("tagName");
        List<String> feedTypes = call.params("feedTypes[]");
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject pin : HomeRoutes.newestAuthorPins(call.store())) {
            JsonObject feed = Views.feedOfPin(call.store(), pin);
            if (Views.canSee(call.store(), pin, call.userId()) && Rows.texts(feed, "tags").contains(tag)
                    && (feedTypes.isEmpty() || feedTypes.contains(Views.feedType(feed)))) {
                views.add(pin);
            }
        }
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject pin : Rows.page(views, call.intParam("page", 0), PAGE_SIZE)) {
            page.add(Views.pinVo(call.store(), pin, call.userId()));
        }
        return page;
    }

    /** TagTreeVo roots (with their childrens) shown where the flag says, of the asked usage, by their order. */
    private static Object tagTree(Call call, String shownFlag) {
        String usage = call.param("usages");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject tag : call.store().rows("tagTrees")) {
            if (Rows.flag(tag, shownFlag) && (usage == null || usage.equals(Views.orDefault(Rows.text(tag, "usages"), "FEED")))) {
                shown.add(tag);
            }
        }
        shown.sort((a, b) -> Long.compare(Rows.number(a, "orders", 0), Rows.number(b, "orders", 0)));
        return children(shown, null);
    }

    /** The tag tree of the teaching plans (usages TEACHING_PLAN): its roots, each with the tags under it, in order. */
    private static Object teachingPlanTags(Call call) {
        List<JsonObject> tags = new ArrayList<>(call.store().where("tagTrees", "usages", "TEACHING_PLAN"));
        tags.sort((a, b) -> Long.compare(Rows.number(a, "orders", 0), Rows.number(b, "orders", 0)));
        return children(tags, null);
    }

    private static JsonArray children(List<JsonObject> tags, Long parent) {
        JsonArray level = new JsonArray();
        for (JsonObject tag : tags) {
            Long tagParent = Rows.numberOrNull(tag, "parent");
            if (parent == null ? tagParent == null : parent.equals(tagParent)) {
                JsonObject view = tag.deepCopy();
                view.add("childrens", children(tags, Rows.id(tag)));
                level.add(view);
            }
        }
        return level;
    }

    // ---------------------------------------------------------------- active users

    /**
     * PopUserDataVo: the users who posted in the last week (UserPublishStatsVo), most posts first,
     * and the session user's place among them (null when not among them).
     */
    private static Object popUsers(Call call) {
        Store store = call.store();
        long since = call.now() - WEEK;
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JsonObject feed : store.rows("feeds")) {
            if (Rows.createdAt(feed) >= since) {
                counts.merge(Rows.number(feed, "authorId", -1), 1, Integer::sum);
            }
        }
        List<Map.Entry<Long, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray stats = new JsonArray();
        Integer rank = null;
        for (int i = 0; i < ranked.size(); i++) {
            long userId = ranked.get(i).getKey();
            if (call.userId() != null && call.userId() == userId) {
                rank = i + 1;
            }
            if (i / PAGE_SIZE != call.intParam("page", 0)) {
                continue;
            }
            int likes = 0;
            int pins = 0;
            for (JsonObject feed : store.where("feeds", "authorId", userId)) {
                for (JsonObject pin : Views.pinsOfFeed(store, Rows.id(feed))) {
                    likes += store.where("likes", "pinId", Rows.id(pin)).size();
                    pins++;
                }
            }
            JsonObject stat = new JsonObject();
            stat.addProperty("userId", userId);
            stat.addProperty("publishCount", ranked.get(i).getValue());
            stat.addProperty("totalLikeCount", likes);
            stat.addProperty("totalPinCount", pins);
            stat.add("userVo", Views.userBasicInfo(store, store.find("users", userId)));
            stats.add(stat);
        }
        JsonObject view = new JsonObject();
        view.add("statsVos", stats);
        view.addProperty("userRank", rank);
        return view;
    }
}
