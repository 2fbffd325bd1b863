/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * editors' home feed and its categories (the recommend tab, the category list and detail), the
 * start-up advertisement and the older pin lists of the home page (HomeFeedAPI,
 * HomeFeedContentTypeAPI, StartUpAdvAPI, PinAPI.loadHomePage/loadByCreateDateDesc/loadByFeedCategory).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data: "homeFeeds" (title, descs, tag, contentTypeId, imgs, dispType PIC_1_RIGHT/PIC_1_UP/PIC_3_UP,
 * entityType, entity: what a tap opens (an id, or the url), video, pv, disable, authorId,
 * dispDate: shown from then on, coverImage, urlId, recommendType: the recommend tab's row type,
 * else a header row first and plain rows after; a course row lists the selected courses, an e-material row the
 * e-materials), "homeFeedContentTypes" (text, img, bgColor,
 * showInHome), "startUpAdvs" (name, coverImg, advType, what it opens, validFrom/validTo,
 * adcode/citycode).
 */
final class HomeFeedRoutes {

    private static final int PAGE_SIZE = 10;
    /** KtRecommendAdapter's row types: the first header row, a plain row, the e-material row and the course row. */
    private static final int HEADER_FIRST = 96;
    private static final int NORMAL = 97;
    private static final int EMATERIAL = 101;
    private static final int COURSE = 102;

    private HomeFeedRoutes() {
    }

    static void register(Router router) {
        router.get("/homeFeed/findValid", call -> page(call, shown(call, call.now(), null)));
        router.get("/homeFeed/findValid/v2", HomeFeedRoutes::findValidV2);
        router.get("/homeFeed/find/{id}", call -> homeFeedVo(call, homeFeed(call), NORMAL));
        router.get("/homeFeed/findByContentType", call -> page(call, shown(call, call.now(), call.longParam("contentTypeId"))));
        router.put("/homeFeed/incPV/{id}", call -> {
            JsonObject feed = homeFeed(call);
            feed.addProperty("pv", Rows.number(feed, "pv", 0) + 1);
            return true;
        });
        router.get("/homeFeed/findForSearchPage", HomeFeedRoutes::searchPage);
        router.get("/homeFeedContentType/findAll", call -> {
            List<JsonObject> types = new ArrayList<>();
            for (JsonObject type : call.store().rows("homeFeedContentTypes")) {
                types.add(contentTypeVo(type));
            }
            return types;
        });
        router.get("/startUpAdv/v2/findLatest", HomeFeedRoutes::latestAdv);
        router.get("/pin/loadHomePage", call -> pinVos(call, Rows.page(authorPins(call, call.params("feedType[]"), null), call.intParam("page", 0), PAGE_SIZE)));
        router.get("/pin/loadByCreateDateDesc", call -> pinVos(call, Rows.page(authorPins(call, call.params("feedType[]"),
                Rows.parseTime(call.param("fromDate"))), 0, PAGE_SIZE)));
        router.get("/pin/loadByFeedCategory", HomeFeedRoutes::pinsByCategory);
    }

    private static JsonObject homeFeed(Call call) {
        JsonObject feed = call.store().find("homeFeeds", call.longParam("id"));
        if (feed == null || Rows.flag(feed, "disable")) {
            throw new Call.NotFound("no home feed " + call.param("id"));
        }
        return feed;
    }

    /** The home feeds shown at the time (of the content type), latest display date first. */
    private static List<JsonObject> shown(Call call, long at, Long contentTypeId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject feed : call.store().rows("homeFeeds")) {
            Long from = Rows.time(feed, "dispDate");
            if (!Rows.flag(feed, "disable") && (from == null || from <= at)
                    && (contentTypeId == null || contentTypeId == Rows.number(feed, "contentTypeId", -1))) {
                found.add(feed);
            }
        }
        found.sort((left, right) -> {
            long a = Rows.time(left, "dispDate") == null ? Rows.createdAt(left) : Rows.time(left, "dispDate");
            long b = Rows.time(right, "dispDate") == null ? Rows.createdAt(right) : Rows.time(right, "dispDate");
            return a != b ? Long.compare(b, a) : Long.compare(Rows.id(right), Rows.id(left));
        });
        return found;
    }

    /** A page of HomeFeedVo; the first row of the first page is a header row. */
    private static Object page(Call call, List<JsonObject> feeds) {
        int page = call.intParam("page", 0);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject feed : Rows.page(feeds, page, PAGE_SIZE)) {
            views.add(homeFeedVo(call, feed, page == 0 && views.isEmpty() ? HEADER_FIRST : NORMAL));
        }
        return views;
    }

    /** The recommend tab; an admin may ask for the feeds as shown on a displayDate. */
    private static Object findValidV2(Call call) {
        JsonObject user = call.userOrNull();
        Long at = Rows.parseTime(call.param("displayDate"));
        boolean preview = at != null && user != null && "ADMIN".equals(Rows.text(user, "role"));
        return page(call, shown(call, preview ? at + 24L * 3600 * 1000 - 1 : call.now(), null));
    }

    static JsonObject contentTypeVo(JsonObject type) {
        JsonObject view = Rows.pick(type, "id", "text", "img", "bgColor");
        view.addProperty("showInHome", Rows.flag(type, "showInHome"));
        return view;
    }

    /** HomeFeedVo of the row, with its content type, author and pictures. */
    private static JsonObject homeFeedVo(Call call, JsonObject feed, int rowType) {
        Store store = call.store();
        JsonObject view = Views.pickWithTimes(feed, new String[]{"id", "title", "descs", "tag", "contentTypeId", "dispType", "entityType",
                "entity", "video", "pv", "authorId", "adminId", "coverImage", "hideDivider", "urlId"}, "dispDate", "prcDate", "createDate");
        view.addProperty("disable", Rows.flag(feed, "disable"));
        long recommendType = Rows.number(feed, "recommendType", rowType);
        view.addProperty("recommendType", recommendType);
        if (recommendType == COURSE) {
            view.add("specialConvertForCS", Rows.array(CourseRoutes.selectedCourses(call)));
        } else if (recommendType == EMATERIAL) {
            view.add("specialConvertForEM", Rows.array(MemberRoutes.eMaterials(call, null, 0)));
        }
        JsonArray images = new JsonArray();
        for (String name : Rows.texts(feed, "imgs")) {
            JsonObject image = new JsonObject();
            image.addProperty("fileName", name);
            image.addProperty("hashName", name);
            image.addProperty("fileType", "IMAGE");
            for (JsonObject file : store.where("files", "name", name)) {
                image.addProperty("imgWidth", Rows.number(file, "width", 0));
                image.addProperty("imgHeight", Rows.number(file, "height", 0));
            }
            images.add(image);
        }
        view.add("imgs", images);
        JsonObject type = store.find("homeFeedContentTypes", Rows.numberOrNull(feed, "contentTypeId"));
        if (type != null) {
            view.add("contentTypeVo", contentTypeVo(type));
            view.addProperty("contentTypeText", Rows.text(type, "text"));
            view.addProperty("contentTypeBgColor", Rows.text(type, "bgColor"));
        }
        JsonObject author = store.find("users", Rows.numberOrNull(feed, "authorId"));
        if (author != null) {
            view.add("authorVo", Views.userBasicInfo(store, author));
        }
        return view;
    }

    /** HomeFeedSearchPageVo per content type shown in the home: the type and its latest three feeds. */
    private static Object searchPage(Call call) {
        List<JsonObject> sections = new ArrayList<>();
        for (JsonObject type : call.store().rows("homeFeedContentTypes")) {
            if (!Rows.flag(type, "showInHome")) {
                continue;
            }
            JsonObject section = new JsonObject();
            section.add("contentTypeVo", contentTypeVo(type));
            List<JsonObject> feeds = new ArrayList<>();
            for (JsonObject feed : Rows.page(shown(call, call.now(), Rows.id(type)), 0, 3)) {
                feeds.add(homeFeedVo(call, feed, NORMAL));
            }
            section.add("homeFeedVos", Rows.array(feeds));
            sections.add(section);
        }
        return sections;
    }

    /** StartUpAdvVo: the latest advertisement valid now for the area, or none. */
    private static Object latestAdv(Call call) {
        JsonObject latest = null;
        for (JsonObject adv : call.store().rows("startUpAdvs")) {
            if (StartUpRoutes.validAt(adv, call.now()) && StartUpRoutes.areaFits(adv, call.param("adcode"), call.param("citycode"))
                    && (latest == null || Rows.createdAt(adv) > Rows.createdAt(latest))) {
                latest = adv;
            }
        }
        return latest == null ? null : Rows.pick(latest, "id", "name", "coverImg", "advType", "url", "folderId", "pinId", "lessonId",
                "productId", "broadcastId", "courseId", "courseLessonId", "miniProgPath");
    }

    // ---------------------------------------------------------------- older pin lists

    /** The authors' pins that the viewer may see, of the feed types, newest first; only those before "before" when given. */
    private static List<JsonObject> authorPins(Call call, List<String> feedTypes, Long before) {
        List<JsonObject> pins = new ArrayList<>();
        for (JsonObject pin : HomeRoutes.newestAuthorPins(call.store())) {
            if (Views.canSee(call.store(), pin, call.userId()) && (before == null || Rows.createdAt(pin) < before)
                    && (feedTypes.isEmpty() || feedTypes.contains(Views.feedType(Views.feedOfPin(call.store(), pin))))) {
                pins.add(pin);
            }
        }
        return pins;
    }

    private static Object pinVos(Call call, List<JsonObject> pins) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject pin : pins) {
            views.add(Views.pinVo(call.store(), pin, call.userId()));
        }
        return views;
    }

    private static Object pinsByCategory(Call call) {
        String category = call.param("feedCategory");
        List<JsonObject> pins = new ArrayList<>();
        for (JsonObject pin : authorPins(call, new ArrayList<>(), null)) {
            if (category == null || category.equals(Views.orDefault(Rows.text(Views.feedOfPin(call.store(), pin), "feedCategory"), "DEFAULT"))) {
                pins.add(pin);
            }
        }
        return pinVos(call, Rows.page(pins, call.intParam("page", 0), PAGE_SIZE));
    }
}
