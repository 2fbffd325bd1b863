/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of "my
 * resources", the attachments of feeds that a member (or one who shared the feed) keeps
 * (MyResourceAPI).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data: "myResources" (userId, feedId, productId, boughtType USER_MEMBER or SHARE), "feeds"
 * (attachments, attachmentMemberOnly). A member-only attachment is kept only by a user whose
 * membership runs (else the answer is -1); shared feeds are kept by anyone.
 */
final class ResourceRoutes {

    private ResourceRoutes() {
    }

    static void register(Router router) {
        router.post("/myResource/addForMember", call -> add(call, "USER_MEMBER"));
        router.post("/myResource/addForShare", call -> add(call, "SHARE"));
        router.get("/myResource/count", call -> call.store().where("myResources", "userId", Rows.id(call.user())).size());
        router.get("/myResource/list", ResourceRoutes::list);
        router.get("/myResource/find/{id}", call -> {
            JsonObject resource = call.store().find("myResources", call.longParam("id"));
            if (resource == null || Rows.number(resource, "userId", -1) != Rows.id(call.user())) {
                throw new Call.NotFound("no resource " + call.param("id"));
            }
            return view(call, resource, true);
        });
    }

    /** KtMyResourceCreateVo (productId, feedId): keeps the feed's attachments for the user; answers the id, or -1. */
    private static Object add(Call call, String boughtType) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        JsonObject feed = Rows.found(call.store().find("feeds", Rows.numberOrNull(body, "feedId")), "feed");
        if ("USER_MEMBER".equals(boughtType) && Rows.flag(feed, "attachmentMemberOnly") && !Views.isMember(user, call.now())) {
            return -1L;
        }
        for (JsonObject kept : call.store().where("myResources", "userId", Rows.id(user))) {
            if (Rows.number(kept, "feedId", -1) == Rows.id(feed)) {
                return Rows.id(kept);
            }
        }
        JsonObject resource = new JsonObject();
        resource.addProperty("userId", Rows.id(user));
        resource.addProperty("feedId", Rows.id(feed));
        resource.addProperty("productId", Rows.numberOrNull(body, "productId"));
        resource.addProperty("boughtType", boughtType);
        resource.addProperty("createDate", call.now());
        return Rows.id(call.store().insert("myResources", resource));
    }

    /** The user's resources whose feed title holds the title (empty: all), newest first. */
    private static Object list(Call call) {
        String title = call.param("title");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject resource : call.store().where("myResources", "userId", Rows.id(call.user()))) {
            JsonObject feed = call.store().find("feeds", Rows.numberOrNull(resource, "feedId"));
            if (feed != null && (title == null || title.isEmpty() || SearchRoutes.holds(Rows.text(feed, "title"), title))) {
                found.add(resource);
            }
        }
        found.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject resource : Rows.page(found, call.intParam("page", 0), 10)) {
            views.add(view(call, resource, false));
        }
        return views;
    }

    /** KtMyResourceViewVo; "memberExpired" for a member-kept resource whose keeper's membership ended. */
    private static JsonObject view(Call call, JsonObject resource, boolean withAttachments) {
        Store store = call.store();
        JsonObject feed = store.find("feeds", Rows.numberOrNull(resource, "feedId"));
        JsonObject view = Rows.pick(resource, "id", "feedId", "boughtType");
        view.addProperty("entityId", Rows.number(resource, "feedId", 0));
        view.addProperty("title", Rows.text(feed, "title"));
        view.addProperty("cover", Views.coverImg(feed));
        view.addProperty("resourceType", Views.orDefault(Rows.text(feed, "feedCategory"), "DEFAULT"));
        for (JsonObject pin : Views.pinsOfFeed(store, Rows.id(feed))) {
            if (Views.isAuthorPin(store, pin)) {
                view.addProperty("pinId", Rows.id(pin));
            }
        }
        view.addProperty("memberExpired", "USER_MEMBER".equals(Rows.text(resource, "boughtType")) && !Views.isMember(call.user(), call.now()));
        if (withAttachments && !view.get("memberExpired").getAsBoolean()) {
            JsonArray attachments = new JsonArray();
            for (JsonElement element : Views.fileViewVos(feed, "attachments")) {
                JsonObject file = element.getAsJsonObject();
                file.addProperty("fileExt", Rows.text(file, "fileName").replaceAll("^.*\\.", ""));
                attachments.add(file);
            }
            view.add("attachments", attachments);
        }
        return view;
    }
}
