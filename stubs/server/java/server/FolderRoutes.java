/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of folders
 * ("pockets") and the pins in them, making, editing and following folders, keeping a feed in one's
 * folders (favourites), moving and deleting pins, a user's pins (FolderAPI, KtFeedNeoApi, Pin2API,
 * PinAPI).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Data: "folders" (userId, name, description, accessControl PUBLIC or PRIVATE, displayType, orders;
 * kid for a kindergarten's category: every folder of the kindergarten's own account is one), "pins"
 * (a feed kept in a folder by a user), "folderFollows" (userId, folderId: folders a user follows).
 * A private folder and its pins are seen only by its owner.
 */
final class FolderRoutes {

    static final int PAGE_SIZE = 10;

    private FolderRoutes() {
    }

    static void register(Router router) {
        router.get("/folder/countByUser", call -> foldersOf(call, call.longParam("userId")).size());
        router.get("/folder/loadByUser", call -> folderViews(call, foldersOf(call, call.longParam("userId"))));
        router.get("/folder/loadByUserP", call -> folderViews(call,
                Rows.page(foldersOf(call, call.longParam("userId")), call.intParam("page", 0), PAGE_SIZE)));
        router.get("/folder/loadMyFolder", FolderRoutes::myFolders);
        router.get("/folder/loadById", call -> Views.folderVo(call.store(), visibleFolder(call, call.longParam("folderId"))));
        router.post("/folder/add", FolderRoutes::addFolder);
        router.post("/appKindergartenAdmin/addFolder", FolderRoutes::addFolder);
        router.put("/folder/updateInfo", FolderRoutes::updateInfo);
        router.post("/folder/updateName", call -> rename(call));
        router.post("/appKindergartenAdmin/updateFolderName", call -> rename(call));
        router.delete("/folder/deleteMyFolder", FolderRoutes::deleteFolder);
        router.delete("/appKindergartenAdmin/deleteFolder", FolderRoutes::deleteFolder);
        router.get("/folder/v2/loadFolderDetail", FolderRoutes::folderDetail);
        router.get("/folder/v2/loadUserFolder/{userId}", FolderRoutes::userFolderPage);
        router.post("/folder/v2/pin/{folderId}", FolderRoutes::followFolder);
        router.post("/folder/v2/unPin/{folderId}", FolderRoutes::unfollowFolder);
        router.post("/pin/v2/addFromOthers", FolderRoutes::keepInFolders);
        router.post("/pin/addFromOthers", call -> Rows.id(keep(call, FeedRoutes.visiblePin(call, call.longParam("pinId")),
                ownFolder(call, call.longParam("folderId")))));
        router.post("/pin/v2/pin", FolderRoutes::pinEntity);
        router.post("/pin/move", call -> move(call, call.longParam("pinId"), call.longParam("toFolderId")));
        router.post("/pin/v2/move", call -> move(call, Rows.numberOrNull(call.body(), "pinId"), Rows.numberOrNull(call.body(), "folderId")));
        router.delete("/pin/v2/delete/{pinId}", call -> deletePin(call, false));
        router.delete("/pin/delete/admin/{pinId}", call -> deletePin(call, true));
        router.get("/pin/v2/findByFolder/{folder}", call -> pinsInFolder(call, withLinkPins(call,
                call.store().where("pins", "folderId", Rows.id(visibleFolder(call, call.longParam("folder")))))));
        router.get("/pin/v2/findByUser", call -> pinsInFolder(call, withLinkPins(call,
                call.store().where("pins", "userId", call.longParam("userId")))));
        router.get("/pin/loadByFolder", FolderRoutes::pinsByFolder);
    }

    // ---------------------------------------------------------------- folders

    /** The user's folders that the viewer may see, in the user's order. */
    static List<JsonObject> foldersOf(Call call, Long userId) {
        List<JsonObject> folders = new ArrayList<>();
        for (JsonObject folder : call.store().where("folders", "userId", userId == null ? -1 : userId)) {
            if (mayView(call, folder)) {
                folders.add(folder);
            }
        }
        folders.sort(Comparator.comparingLong((JsonObject folder) -> Rows.number(folder, "orders", 0)).thenComparingLong(Rows::id));
        return folders;
    }

    private static boolean mayView(Call call, JsonObject folder) {
        Long viewer = call.userId();
        return !"PRIVATE".equals(Rows.text(folder, "accessControl"))
                || (viewer != null && viewer == Rows.number(folder, "userId", -1));
    }

    static JsonObject visibleFolder(Call call, Long folderId) {
        JsonObject folder = call.store().find("folders", folderId);
        if (folder == null || !mayView(call, folder)) {
            throw new Call.NotFound("no folder " + folderId);
        }
        return folder;
    }

    /** A folder of the session's user (or of the kindergarten the user manages), or not found. */
    static JsonObject ownFolder(Call call, Long folderId) {
        JsonObject user = call.user();
        JsonObject folder = call.store().find("folders", folderId);
        boolean own = folder != null && (Rows.number(folder, "userId", -1) == Rows.id(user)
                || (Rows.has(folder, "kid") && Rows.number(folder, "kid", -1) == managedKindergarten(call.store(), user)));
        if (!own) {
            throw new Call.NotFound("no folder " + folderId + " of the user");
        }
        return folder;
    }

    /** The id of the kindergarten the user manages (its appUserId or an authed admin of it), or -1. */
    static long managedKindergarten(Store store, JsonObject user) {
        JsonObject kindergarten = store.find("kindergartens", Rows.numberOrNull(user, "kindergartenId"));
        boolean admin = kindergarten != null && (Rows.number(kindergarten, "appUserId", -1) == Rows.id(user)
                || Rows.flag(user, "authedKindergartenAdmin"));
        return admin ? Rows.id(kindergarten) : -1;
    }

    /** Folders as FolderVo/MyFolderViewVo (both read the same fields; hasPin false). */
    private static Object folderViews(Call call, List<JsonObject> folders) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject folder : folders) {
            views.add(Views.myFolderVo(call.store(), folder, null));
        }
        return views;
    }

    /** The session user's folders, each telling whether it holds the feed of the pin. */
    private static Object myFolders(Call call) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject folder : foldersOf(call, Rows.id(call.user()))) {
            views.add(Views.myFolderVo(call.store(), folder, call.longParam("pinId")));
        }
        return views;
    }

    /** Makes a folder of the body (FolderVo name, description, accessControl, displayType) and answers it. */
    private static Object addFolder(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        String name = Rows.text(body, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new Call.BadRequest("a folder needs a name");
        }
        JsonObject folder = Rows.pick(body, "description", "displayType");
        folder.addProperty("userId", Rows.id(user));
        folder.addProperty("name", name.trim());
        folder.addProperty("accessControl", Views.orDefault(Rows.text(body, "accessControl"), "PUBLIC"));
        if (call.path().contains("/appKindergartenAdmin/")) {
            long kid = managedKindergarten(call.store(), user);
            if (kid < 0) {
                throw new Call.NotFound("the user manages no kindergarten");
            }
            folder.addProperty("kid", kid);
        } else {
            for (JsonObject kindergarten : call.store().where("kindergartens", "appUserId", Rows.id(user))) {
                folder.addProperty("kid", Rows.id(kindergarten));
            }
        }
        folder.addProperty("orders", call.store().where("folders", "userId", Rows.id(user)).size());
        folder.addProperty("createDate", call.now());
        return Views.folderVo(call.store(), call.store().insert("folders", folder));
    }

    private static Object updateInfo(Call call) {
        JsonObject body = call.body();
        JsonObject folder = ownFolder(call, Rows.numberOrNull(body, "id"));
        for (String key : new String[]{"name", "description", "accessControl", "displayType"}) {
            if (Rows.has(body, key)) {
                folder.add(key, body.get(key).deepCopy());
            }
        }
        return null;
    }

    private static Object rename(Call call) {
        String name = call.param("name");
        if (name == null || name.trim().isEmpty()) {
            throw new Call.BadRequest("a folder needs a name");
        }
        ownFolder(call, call.longParam("id")).addProperty("name", name.trim());
        return null;
    }

    /** Deletes the folder and the pins in it (a post whose first pin goes is gone with it). */
    private static Object deleteFolder(Call call) {
        JsonObject folder = ownFolder(call, call.longParam("folderId"));
        for (JsonObject pin : call.store().where("pins", "folderId", Rows.id(folder))) {
            removePin(call.store(), pin);
        }
        for (JsonObject follow : call.store().where("folderFollows", "folderId", Rows.id(folder))) {
            call.store().remove("folderFollows", follow);
        }
        call.store().remove("folders", folder);
        return null;
    }

    /** FolderDetailPageViewVo: the folder, its followers and a page of its pins (PinVo), newest first. */
    private static Object folderDetail(Call call) {
        Store store = call.store();
        JsonObject folder = visibleFolder(call, call.longParam("folderId"));
        long folderId = Rows.id(folder);
        List<JsonObject> followers = store.where("folderFollows", "folderId", folderId);
        JsonObject view = Rows.pick(folder, "name", "description", "userId");
        view.addProperty("folderId", folderId);
        view.add("userVo", Views.userBasicInfo(store, store.find("users", Rows.numberOrNull(folder, "userId"))));
        List<JsonObject> pins = visiblePins(call, store.where("pins", "folderId", folderId), null);
        view.addProperty("count", pins.size());
        view.addProperty("pinedCount", followers.size());
        boolean followed = false;
        for (JsonObject follow : followers) {
            followed |= call.userId() != null && Rows.number(follow, "userId", -1) == call.userId();
        }
        view.addProperty("pined", followed);
        List<JsonObject> pinViews = new ArrayList<>();
        for (JsonObject pin : Rows.page(pins, call.intParam("page", 0), PAGE_SIZE)) {
            pinViews.add(Views.pinVo(store, pin, call.userId()));
        }
        view.add("pinVos", Rows.array(pinViews));
        return view;
    }

    /** UserFolderPageViewVo: the user's own folders and the folders the user follows. */
    private static Object userFolderPage(Call call) {
        Long userId = call.longParam("userId");
        JsonObject page = new JsonObject();
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject folder : foldersOf(call, userId)) {
            own.add(Views.folderVo(call.store(), folder));
        }
        List<JsonObject> followed = new ArrayList<>();
        for (JsonObject follow : call.store().where("folderFollows", "userId", userId)) {
            JsonObject folder = call.store().find("folders", Rows.numberOrNull(follow, "folderId"));
            if (folder != null && mayView(call, folder)) {
                followed.add(Views.folderVo(call.store(), folder));
            }
        }
        page.add("createFolderVos", Rows.array(own));
        page.add("pinFolderVos", Rows.array(followed));
        return page;
    }

    private static Object followFolder(Call call) {
        long me = Rows.id(call.user());
        JsonObject folder = visibleFolder(call, call.longParam("folderId"));
        for (JsonObject follow : call.store().where("folderFollows", "folderId", Rows.id(folder))) {
            if (Rows.number(follow, "userId", -1) == me) {
                return Rows.id(follow);
            }
        }
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", me);
        follow.addProperty("folderId", Rows.id(folder));
        follow.addProperty("createDate", call.now());
        return Rows.id(call.store().insert("folderFollows", follow));
    }

    private static Object unfollowFolder(Call call) {
        long me = Rows.id(call.user());
        for (JsonObject follow : call.store().where("folderFollows", "folderId", call.longParam("folderId"))) {
            if (Rows.number(follow, "userId", -1) == me) {
                return call.store().remove("folderFollows", follow);
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- pins

    /** Keeps the pin's feed in the folder (once per folder); answers the pin that holds it there. */
    private static JsonObject keep(Call call, JsonObject pin, JsonObject folder) {
        long feedId = Rows.number(pin, "feedId", -1);
        for (JsonObject held : call.store().where("pins", "folderId", Rows.id(folder))) {
            if (Rows.number(held, "feedId", -1) == feedId) {
                return held;
            }
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("feedId", feedId);
        kept.addProperty("folderId", Rows.id(folder));
        kept.addProperty("userId", Rows.id(call.user()));
        kept.addProperty("createDate", call.now());
        return call.store().insert("pins", kept);
    }

    /**
     * PinFromOtherVo (pinId, folderIds): the feed of the pin is kept in exactly those of the
     * user's folders (kept where newly chosen, taken out where no longer chosen).
     */
    private static Object keepInFolders(Call call) {
        JsonObject body = call.body();
        JsonObject pin = FeedRoutes.visiblePin(call, Rows.numberOrNull(body, "pinId"));
        List<Long> chosen = new ArrayList<>();
        if (Rows.has(body, "folderIds")) {
            for (JsonElement id : body.getAsJsonArray("folderIds")) {
                chosen.add(Rows.id(ownFolder(call, id.getAsLong())));
            }
        }
        long me = Rows.id(call.user());
        for (JsonObject held : new ArrayList<>(Views.pinsOfFeed(call.store(), Rows.number(pin, "feedId", -1)))) {
            if (Rows.number(held, "userId", -1) == me && !Views.isAuthorPin(call.store(), held)
                    && !chosen.contains(Rows.number(held, "folderId", -1))) {
                removePin(call.store(), held);
            }
        }
        for (Long folderId : chosen) {
            keep(call, pin, call.store().find("folders", folderId));
        }
        return true;
    }

    /** PinCreateVo (folderId, pinEntityType FEED, entityId the feed): keeps the feed in the folder; answers the pin id. */
    private static Object pinEntity(Call call) {
        JsonObject body = call.body();
        JsonObject folder = ownFolder(call, Rows.numberOrNull(body, "folderId"));
        Long feedId = Rows.numberOrNull(body, "entityId");
        for (JsonObject pin : Views.pinsOfFeed(call.store(), feedId == null ? -1 : feedId)) {
            if (Views.canSee(call.store(), pin, call.userId())) {
                return Rows.id(keep(call, pin, folder));
            }
        }
        throw new Call.NotFound("no feed " + feedId);
    }

    /** Moves the user's pin to another of the user's folders: a StatusCode. */
    private static Object move(Call call, Long pinId, Long folderId) {
        JsonObject pin = call.store().find("pins", pinId);
        if (pin == null) {
            return AccountRoutes.status("PIN_NOT_EXIST");
        }
        if (Rows.number(pin, "userId", -1) != Rows.id(call.user())) {
            return AccountRoutes.status("PIN_MOVE_DENIED");
        }
        JsonObject folder = ownFolder(call, folderId);
        if (Rows.number(pin, "folderId", -1) == Rows.id(folder)) {
            return AccountRoutes.status("PIN_MOVE_SAME_FOLDER");
        }
        for (JsonObject held : call.store().where("pins", "folderId", Rows.id(folder))) {
            if (Rows.number(held, "feedId", -1) == Rows.number(pin, "feedId", -2)) {
                return AccountRoutes.status("PIN_DUPLICATE_IN_FOLDER");
            }
        }
        pin.addProperty("folderId", Rows.id(folder));
        return AccountRoutes.status("OK");
    }

    /** Deletes the user's pin (an admin: any pin); answers whether it was deleted. */
    private static Object deletePin(Call call, boolean asAdmin) {
        JsonObject user = call.user();
        JsonObject pin = call.store().find("pins", call.longParam("pinId"));
        boolean allowed = pin != null && (asAdmin ? "ADMIN".equals(Rows.text(user, "role"))
                : Rows.number(pin, "userId", -1) == Rows.id(user));
        if (!allowed) {
            return false;
        }
        removePin(call.store(), pin);
        return true;
    }

    /** Removes the pin with its likes and comments; the author's pin takes its feed and every pin of it along. */
    static void removePin(Store store, JsonObject pin) {
        List<JsonObject> gone = new ArrayList<>();
        gone.add(pin);
        JsonObject feed = Views.feedOfPin(store, pin);
        if (Views.isAuthorPin(store, pin)) {
            gone = new ArrayList<>(Views.pinsOfFeed(store, Rows.id(feed)));
            store.remove("feeds", feed);
        }
        for (JsonObject each : gone) {
            for (String table : new String[]{"likes", "comments"}) {
                for (JsonObject row : store.where(table, "pinId", Rows.id(each))) {
                    store.remove(table, row);
                }
            }
            store.remove("pins", each);
        }
    }

    /** The pins the viewer may see, of the feed types (null or empty: all), newest first. */
    static List<JsonObject> visiblePins(Call call, List<JsonObject> pins, List<String> feedTypes) {
        List<JsonObject> visible = new ArrayList<>();
        for (JsonObject pin : pins) {
            if (Views.canSee(call.store(), pin, call.userId()) && (feedTypes == null || feedTypes.isEmpty()
                    || feedTypes.contains(Views.feedType(Views.feedOfPin(call.store(), pin))))) {
                visible.add(pin);
            }
        }
        visible.sort(HomeRoutes.NEWEST_FIRST);
        return visible;
    }

    /** The visible pins of posts and the pins of link posts (PublishRoutes), newest first. */
    private static List<JsonObject> withLinkPins(Call call, List<JsonObject> pins) {
        List<JsonObject> found = visiblePins(call, pins, null);
        for (JsonObject pin : pins) {
            if (call.store().find("urls", Rows.numberOrNull(pin, "urlId")) != null) {
                found.add(pin);
            }
        }
        found.sort(HomeRoutes.NEWEST_FIRST);
        return found;
    }

    /** A page of pins as PinInFolderViewVo. */
    private static Object pinsInFolder(Call call, List<JsonObject> pins) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject pin : Rows.page(pins, call.intParam("page", 0), PAGE_SIZE)) {
            if (Rows.has(pin, "urlId")) {
                views.add(PublishRoutes.urlPinInFolder(call, pin));
                continue;
            }
            JsonObject view = Rows.pick(pin, "id", "userId", "folderId");
            view.addProperty("entityId", Rows.number(pin, "feedId", 0));
            view.addProperty("entityType", "FEED");
            view.addProperty("folderName", Rows.text(call.store().find("folders", Rows.numberOrNull(pin, "folderId")), "name"));
            Views.putTime(view, "createDate", pin, "createDate");
            view.add("feedViewVo", Views.feedViewVo(call.store(), pin));
            views.add(view);
        }
        return views;
    }

    /** The old folder list: PinVo from the offset, of the feedType[]. */
    private static Object pinsByFolder(Call call) {
        JsonObject folder = visibleFolder(call, call.longParam("folderId"));
        List<JsonObject> pins = visiblePins(call, call.store().where("pins", "folderId", Rows.id(folder)), call.params("feedType[]"));
        List<JsonObject> views = new ArrayList<>();
        int offset = Math.max(0, call.intParam("offset", 0));
        for (JsonObject pin : pins.subList(Math.min(offset, pins.size()), Math.min(offset + PAGE_SIZE, pins.size()))) {
            views.add(Views.pinVo(call.store(), pin, call.userId()));
        }
        return views;
    }
}
