/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * app's home tab (KtHomeApi, CarouselAPI, KtWealApi.hasSignedInToday).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data: "homeTabs" (title, position), "carousels" (usage, carouselType, the id of what it opens,
 * validFrom/validTo, adcode/citycode, priority), "homeRecommends" (the editors' cards: entityType,
 * entityId, displayType, priority), "pins"/"feeds"/"courses"/"kindergartens", "signIns" (userId,
 * date), "homeClicks".
 */
final class HomeRoutes {

    /** Cards per page of the home lists (pages count from 0; an empty page ends the list). */
    static final int PAGE_SIZE = 10;

    private HomeRoutes() {
    }

    static void register(Router router) {
        router.get("/generalConfig/getHomeTabs", HomeRoutes::homeTabs);
        router.get("/carousel/v2/findValidNow", HomeRoutes::carousels);
        router.get("/carousel/findValidNow", HomeRoutes::carousels);
        router.get("/welfareSignIn/hasSignedInToday", HomeRoutes::hasSignedInToday);
        router.get("/recommend/homePage", HomeRoutes::homePage);
        router.get("/recommend/homePage/test/v2", HomeRoutes::homePage);
        router.get("/recommend/otherPage", HomeRoutes::otherPage);
        router.get("/recommend/famousKindergartenAndTeacherShowPage", HomeRoutes::famousPage);
        router.post("/stats/homeClick/add", HomeRoutes::homeClick);
    }

    private static Object homeTabs(Call call) {
        List<JsonObject> tabs = new ArrayList<>(call.store().rows("homeTabs"));
        tabs.sort(Comparator.comparingLong(tab -> Rows.number(tab, "position", 0)));
        List<String> titles = new ArrayList<>();
        for (JsonObject tab : tabs) {
            if (!Rows.has(tab, "enabled") || Rows.flag(tab, "enabled")) {
                titles.add(Rows.text(tab, "title"));
            }
        }
        return titles;
    }

    /**
     * The carousels (CarouselVo) of the usage valid now, of the asked carouselTypes[] (none asked:
     * all), whose feed is of the asked feedTypes[], for the area.
     */
    private static Object carousels(Call call) {
        Store store = call.store();
        String usage = call.param("usages");
        List<String> carouselTypes = call.params("carouselTypes[]");
        List<String> feedTypes = call.params("feedTypes[]");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject carousel : store.rows("carousels")) {
            String type = Rows.text(carousel, "carouselType");
            if (usage != null && !usage.equals(Rows.text(carousel, "usage"))) {
                continue;
            }
            if (!carouselTypes.isEmpty() && !carouselTypes.contains(type)) {
                continue;
            }
            if ("FEED".equals(type) && !feedTypes.isEmpty()) {
                JsonObject pin = store.find("pins", Rows.numberOrNull(carousel, "pinId"));
                JsonObject feed = pin == null ? null : Views.feedOfPin(store, pin);
                if (feed == null || !feedTypes.contains(Views.feedType(feed))) {
                    continue;
                }
            }
            if (StartUpRoutes.validAt(carousel, call.now())
                    && StartUpRoutes.areaFits(carousel, call.param("adcode"), call.param("citycode"))) {
                found.add(carousel);
            }
        }
        found.sort(Comparator.comparingLong(carousel -> Rows.number(carousel, "priority", 0)));
        JsonArray views = new JsonArray();
        for (JsonObject carousel : found) {
            JsonObject view = Rows.pick(carousel, "id", "title", "img", "carouselType", "pinId", "folderId",
                    "broadcastId", "productId", "lessonId", "courseId", "courseLessonId", "courseScheduleId",
                    "url", "miniProgPath");
            view.addProperty("urlId", Rows.number(carousel, "urlId", 0));
            if (Rows.has(carousel, "url")) {
                view.addProperty("url", call.absoluteUrl(Rows.text(carousel, "url")));
            }
            views.add(view);
        }
        return views;
    }

    private static Object hasSignedInToday(Call call) {
        String today = Rows.formatDay(call.now());
        for (JsonObject signIn : call.store().where("signIns", "userId", Rows.id(call.user()))) {
            if (today.equals(Rows.text(signIn, "date"))) {
                return true;
            }
        }
        return false;
    }

    /** The editors' cards by priority, then every other feed, newest first. */
    private static Object homePage(Call call) {
        Store store = call.store();
        List<JsonObject> cards = new ArrayList<>();
        Set<Long> shownPins = new HashSet<>();
        List<JsonObject> recommends = new ArrayList<>();
        for (JsonObject recommend : store.rows("homeRecommends")) {
            if (StartUpRoutes.validAt(recommend, call.now())) {
                recommends.add(recommend);
            }
        }
        recommends.sort(Comparator.comparingLong(recommend -> Rows.number(recommend, "priority", 0)));
        for (JsonObject recommend : recommends) {
            JsonObject card = recommendCard(store, recommend);
            if (card != null) {
                if (Rows.has(card, "url")) {
                    card.addProperty("url", call.absoluteUrl(Rows.text(card, "url")));
                }
                cards.add(card);
                if ("FEED".equals(Rows.text(recommend, "entityType"))) {
                    shownPins.add(Rows.number(recommend, "entityId", -1));
                }
            }
        }
        for (JsonObject pin : newestAuthorPins(store)) {
            if (!shownPins.contains(Rows.id(pin))) {
                cards.add(Views.homeItemOfPin(store, pin, "DEFAULT"));
            }
        }
        return Rows.page(cards, call.intParam("page", 0), PAGE_SIZE);
    }

    /** The feeds of a tab: those tagged with the tab's title (keyword) or naming it in their title. */
    private static Object otherPage(Call call) {
        Store store = call.store();
        String keyword = call.param("keyword");
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject pin : newestAuthorPins(store)) {
            JsonObject feed = Views.feedOfPin(store, pin);
            String title = Rows.text(feed, "title");
            if (keyword == null || keyword.isEmpty() || Rows.texts(feed, "tags").contains(keyword)
                    || (title != null && title.contains(keyword))) {
                cards.add(Views.homeItemOfPin(store, pin, "DEFAULT"));
            }
        }
        return Rows.page(cards, call.intParam("page", 0), PAGE_SIZE);
    }

    /** The feeds of famous teachers (userType FAMOUS_TEACHER) and of famous kindergartens' teachers. */
    private static Object famousPage(Call call) {
        Store store = call.store();
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject pin : newestAuthorPins(store)) {
            JsonObject author = store.find("users", Rows.numberOrNull(Views.feedOfPin(store, pin), "authorId"));
            JsonObject kindergarten = store.find("kindergartens", Rows.numberOrNull(author, "kindergartenId"));
            if ("FAMOUS_TEACHER".equals(Rows.text(author, "userType")) || Rows.flag(kindergarten, "famous")) {
                cards.add(Views.homeItemOfPin(store, pin, "DEFAULT"));
            }
        }
        return Rows.page(cards, call.intParam("page", 0), PAGE_SIZE);
    }

    /** Records a click on a home card (HomeClickVo), with the session's user when there is one. */
    private static Object homeClick(Call call) {
        JsonObject click = call.body().deepCopy();
        Long userId = call.userId();
        if (userId != null) {
            click.addProperty("userId", userId);
        }
        click.addProperty("clickDate", call.now());
        click.addProperty("deviceId", call.deviceId());
        call.store().insert("homeClicks", click);
        return null;
    }

    // ---------------------------------------------------------------- cards

    /** The pins of feeds as their authors posted them (no re-pins), newest first. */
    static List<JsonObject> newestAuthorPins(Store store) {
        List<JsonObject> pins = new ArrayList<>();
        for (JsonObject pin : store.rows("pins")) {
            if (Views.isAuthorPin(store, pin)) {
                pins.add(pin);
            }
        }
        pins.sort(NEWEST_FIRST);
        return pins;
    }

    static final Comparator<JsonObject> NEWEST_FIRST = (left, right) -> {
        long a = Rows.createdAt(left);
        long b = Rows.createdAt(right);
        return a != b ? Long.compare(b, a) : Long.compare(Rows.id(right), Rows.id(left));
    };

    /** An editors' card as HomeFeedV2ViewVo, or null when what it shows is gone. */
    private static JsonObject recommendCard(Store store, JsonObject recommend) {
        String entityType = Rows.text(recommend, "entityType");
        String displayType = Views.orDefault(Rows.text(recommend, "displayType"), "DEFAULT");
        JsonObject card;
        if ("FEED".equals(entityType)) {
            JsonObject pin = store.find("pins", Rows.numberOrNull(recommend, "entityId"));
            if (pin == null || Views.feedOfPin(store, pin) == null) {
                return null;
            }
            card = Views.homeItemOfPin(store, pin, displayType);
        } else if ("COURSE".equals(entityType)) {
            JsonObject course = store.find("courses", Rows.numberOrNull(recommend, "entityId"));
            if (course == null) {
                return null;
            }
            card = new JsonObject();
            card.addProperty("entityId", Rows.id(course));
            card.addProperty("title", Rows.text(course, "title"));
            card.addProperty("desc", Rows.text(course, "description"));
            card.addProperty("coverImg", Rows.text(course, "coverImg"));
            card.addProperty("imgWidth", Rows.number(course, "imgWidth", 0));
            card.addProperty("imgHeight", Rows.number(course, "imgHeight", 0));
            Views.putTime(card, "entityCreateDate", course, "createDate");
            JsonObject teacher = store.find("users", Rows.numberOrNull(course, "teacherId"));
            if (teacher != null) {
                card.addProperty("userId", Rows.id(teacher));
                card.addProperty("userName", Rows.text(teacher, "userName"));
                card.addProperty("avatar", Rows.text(teacher, "avatar"));
                card.addProperty("userType", Views.orDefault(Rows.text(teacher, "userType"), "NORMAL"));
            }
        } else if ("KINDERGARTEN_RANK".equals(entityType)) {
            card = Rows.pick(recommend, "title", "coverImg", "imgWidth", "imgHeight");
            List<JsonObject> kindergartens = new ArrayList<>(store.rows("kindergartens"));
            kindergartens.sort((a, b) -> Long.compare(Rows.number(b, "rankScore", 0), Rows.number(a, "rankScore", 0)));
            List<String> names = new ArrayList<>();
            for (JsonObject kindergarten : Rows.page(kindergartens, 0, 3)) {
                names.add(Rows.text(kindergarten, "name"));
            }
            JsonObject data = new JsonObject();
            data.add("topThreeKNames", Rows.strings(names));
            card.add("data", data);
        } else {
            card = Rows.pick(recommend, "entityId", "subEntityId", "url", "title", "coverImg", "imgWidth", "imgHeight");
            if (Rows.has(recommend, "desc")) {
                card.add("desc", recommend.get("desc"));
            }
        }
        card.addProperty("entityType", entityType);
        card.addProperty("displayType", displayType);
        for (String key : new String[]{"title", "desc", "coverImg"}) {
            if (Rows.has(recommend, key)) {
                card.add(key, recommend.get(key));
            }
        }
        return card;
    }
}
