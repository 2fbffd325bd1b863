/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * publishing job, a post with its pictures and videos, its sync to the user's kindergarten, link
 * posts, the content check, tags, score and cover, file uploads and the order of folders (Pin2API,
 * PinAPI, UrlAPI, KtFileAPI, KtFeedNeoApi.changeFolderOrder).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data: "feeds" (a post: authorId, title, description, tags, files, coverIndex, hCoverImg),
 * "pins" (the author's pin in the chosen folder first; a pin in a folder with "kid" puts the post
 * in that kindergarten), "urls" (a link post: url, title, descs, vCoverImg, hCoverImg, authorId,
 * kid) whose pins hold "urlId", "fileVos" (the files an H5 page registers), "bannedWords" (word:
 * what the content check refuses). A kindergarten takes posts from its managers and from the
 * approved members of an authed kindergarten.
 */
final class PublishRoutes {

    private PublishRoutes() {
    }

    static void register(Router router) {
        router.post("/pin/v2/add", PublishRoutes::addFeed);
        router.post("/appKindergartenAdmin/addFeed", PublishRoutes::addKindergartenFeed);
        router.post("/pin/v2/relateToKindergarten", PublishRoutes::relateToKindergarten);
        router.post("/appKindergartenAdmin/cancelRelateToKindergarten", PublishRoutes::cancelRelateToKindergarten);
        router.post("/pin/v2/checkIllegalContent", PublishRoutes::checkContent);
        router.post("/url/add", call -> addUrl(call, null, call.longParam("folderId")));
        router.post("/appKindergartenAdmin/addUrl", call -> addUrl(call, call.longParam("kid"), call.longParam("kFolderId")));
        router.get("/url/find/{id}", call -> urlViewVo(call, Rows.found(call.store().find("urls", call.longParam("id")), "url")));
        router.get("/pin/v3/findUrlDetail/{pinId}", PublishRoutes::urlDetail);
        router.post("/appKindergartenAdmin/cancelRelateToKindergartenForUrl", PublishRoutes::cancelRelateUrl);
        router.put("/pin/update/tag", PublishRoutes::updateTag);
        router.put("/pin/update/score", PublishRoutes::updateScore);
        router.put("/pin/admin/replaceCoverImg/{pinId}", PublishRoutes::replaceCover);
        router.post("/file/uploadFile", PublishRoutes::uploadFile);
        router.post("/file/addFileVosOnly", PublishRoutes::addFileVos);
        router.post("/folder/changeFolderOrder", call -> changeFolderOrder(call, false));
        router.post("/appKindergartenAdmin/changeFolderOrder", call -> changeFolderOrder(call, true));
    }

    // ---------------------------------------------------------------- posts

    /** A post into the user's folder (pin/v2/add), also into the kindergarten folder when syncToK; answers the feed id. */
    private static Object addFeed(Call call) {
        JsonObject user = call.user();
        JsonObject folder = call.longParam("folderId") == null ? null : FolderRoutes.ownFolder(call, call.longParam("folderId"));
        JsonObject kindergartenFolder = "true".equals(call.param("syncToK")) ? kindergartenFolder(call, user, call.longParam("kFolderId")) : null;
        JsonObject feed = newFeed(call, user);
        newPin(call, feed, folder, Rows.id(user));
        if (kindergartenFolder != null) {
            newPin(call, feed, kindergartenFolder, Rows.number(kindergartenFolder, "userId", 0));
        }
        WelfareRoutes.award(call.store(), user, "FEEDPUBLISH", call.now());
        return Rows.id(feed);
    }

    /** A post of a kindergarten's member straight into its folder kFolderId; answers the feed id. */
    private static Object addKindergartenFeed(Call call) {
        JsonObject user = call.user();
        JsonObject folder = kindergartenFolder(call, user, call.longParam("kFolderId"));
        JsonObject feed = newFeed(call, user);
        newPin(call, feed, folder, Rows.id(user));
        WelfareRoutes.award(call.store(), user, "FEEDPUBLISH", call.now());
        return Rows.id(feed);
    }

    /** The feed of the request's parts: the "files" parts with widths[], heights[], descs[], fileTypes[], the "videoCovers". */
    private static JsonObject newFeed(Call call, JsonObject user) {
        Store store = call.store();
        JsonArray files = savedParts(call, "feed-" + Rows.id(user), call.params("fileTypes[]"), call.params("widths[]"), call.params("heights[]"));
        if (files.size() == 0) {
            throw new Call.BadRequest("a post needs a picture or a video");
        }
        List<String> descs = call.params("descs[]");
        for (int i = 0; i < files.size(); i++) {
            files.get(i).getAsJsonObject().addProperty("description", i < descs.size() ? descs.get(i) : "");
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("authorId", Rows.id(user));
        feed.addProperty("title", call.param("title"));
        feed.addProperty("description", call.param("desc"));
        feed.addProperty("feedType", files.toString().contains("\"VIDEO\"") ? "VIDEO" : "IMAGE");
        feed.add("tags", Rows.strings(tags(call.param("tag"))));
        feed.addProperty("feedCategory", "DEFAULT");
        feed.addProperty("pv", 0);
        feed.addProperty("coverIndex", Math.max(0, Math.min(call.intParam("coverIndex", 0), files.size() - 1)));
        feed.add("files", files);
        feed.addProperty("createDate", call.now());
        putHorizontalCover(call, feed);
        return store.insert("feeds", feed);
    }

    /**
     * The request's "files" parts kept under /files/ (name, type IMAGE or VIDEO by the types, else by
     * the bytes; width and height as sent, else read from the picture), each video with the next
     * "videoCovers" part as its cover (and the cover's size).
     */
    static JsonArray savedParts(Call call, String prefix, List<String> types, List<String> widths, List<String> heights) {
        Store store = call.store();
        List<byte[]> uploads = call.filesNamed("files");
        List<byte[]> covers = call.filesNamed("videoCovers");
        JsonArray files = new JsonArray();
        int videos = 0;
        for (int i = 0; i < uploads.size(); i++) {
            String extension = FileRoutes.extensionOf(uploads.get(i));
            String type = i < types.size() ? types.get(i) : "mp4".equals(extension) ? "VIDEO" : "IMAGE";
            JsonObject file = savedFile(store, FileRoutes.saveUpload(store, prefix, extension, uploads.get(i)));
            file.addProperty("type", type);
            if (i < widths.size() && i < heights.size()) {
                file.addProperty("width", Integer.parseInt(widths.get(i).trim()));
                file.addProperty("height", Integer.parseInt(heights.get(i).trim()));
            }
            if ("VIDEO".equals(type) && videos < covers.size()) {
                JsonObject cover = savedFile(store, FileRoutes.saveUpload(store, prefix + "-cover", "jpg", covers.get(videos++)));
                file.addProperty("videoCover", Rows.text(cover, "name"));
                file.add("width", cover.get("width"));
                file.add("height", cover.get("height"));
            }
            files.add(file);
        }
        return files;
    }

    /** name, width and height of a kept upload (the size read from the picture, when it is one). */
    private static JsonObject savedFile(Store store, String name) {
        JsonObject file = new JsonObject();
        file.addProperty("name", name);
        for (JsonObject row : store.where("files", "name", name)) {
            file.addProperty("width", Rows.number(row, "width", 0));
            file.addProperty("height", Rows.number(row, "height", 0));
        }
        return file;
    }

    /** The kindergarten's horizontal cover (the "hCover" part) on the post or link. */
    private static void putHorizontalCover(Call call, JsonObject row) {
        byte[] cover = call.file("hCover");
        if (cover != null) {
            JsonObject file = savedFile(call.store(), FileRoutes.saveUpload(call.store(), "hcover", FileRoutes.extensionOf(cover), cover));
            row.addProperty("hCoverImg", Rows.text(file, "name"));
            row.addProperty("hCoverImgWidth", call.intParam("hCoverImgWidth", (int) Rows.number(file, "width", 0)));
            row.addProperty("hCoverImgHeight", call.intParam("hCoverImgHeight", (int) Rows.number(file, "height", 0)));
        }
    }

    /** The tags of the app's tag text: names split by ";" or ",", each after its last "--..._divider--" mark. */
    static List<String> tags(String text) {
        List<String> tags = new ArrayList<>();
        if (text != null) {
            for (String part : text.split("[;,，]")) {
                String tag = part.replaceAll(".*--[a-z_]+--", "").trim();
                if (!tag.isEmpty() && !tags.contains(tag)) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    /** A pin of the feed in the folder; a kindergarten folder's pin of another's post is its owner's (the kindergarten's). */
    private static JsonObject newPin(Call call, JsonObject feed, JsonObject folder, long userId) {
        JsonObject pin = new JsonObject();
        pin.addProperty("feedId", Rows.id(feed));
        if (folder != null) {
            pin.addProperty("folderId", Rows.id(folder));
        }
        pin.addProperty("userId", userId);
        pin.addProperty("createDate", call.now());
        return call.store().insert("pins", pin);
    }

    /**
     * The kindergarten the user posts for: the one the user manages, or the authed kindergarten of
     * which the user is an approved member; -1 for none.
     */
    static long kindergartenOf(Store store, JsonObject user) {
        long managed = FolderRoutes.managedKindergarten(store, user);
        if (managed >= 0) {
            return managed;
        }
        JsonObject kindergarten = store.find("kindergartens", Rows.numberOrNull(user, "kindergartenId"));
        return Rows.flag(kindergarten, "authed") && "APPROVED".equals(Rows.text(user, "authStatus")) ? Rows.id(kindergarten) : -1;
    }

    /** The folder of the user's kindergarten of that id, or not found. */
    private static JsonObject kindergartenFolder(Call call, JsonObject user, Long folderId) {
        long kid = kindergartenOf(call.store(), user);
        JsonObject folder = call.store().find("folders", folderId);
        if (kid < 0 || folder == null || Rows.number(folder, "kid", -2) != kid) {
            throw new Call.NotFound("no folder " + folderId + " of the user's kindergarten");
        }
        return folder;
    }

    /**
     * The feed detail's kindergarten fields: inOrgName and orgType when the author posted it
     * into a kindergarten folder; canCancelRelateToKindergarten when it sits in one and the viewer
     * is its author or a manager of that kindergarten.
     */
    static void putKindergartenRelation(Call call, JsonObject view, JsonObject feed) {
        Store store = call.store();
        JsonObject user = call.userOrNull();
        boolean inOrgName = false;
        boolean cancellable = false;
        for (JsonObject pin : Views.pinsOfFeed(store, Rows.id(feed))) {
            long kid = Rows.number(store.find("folders", Rows.numberOrNull(pin, "folderId")), "kid", -1);
            if (kid >= 0) {
                inOrgName |= Views.isAuthorPin(store, pin);
                cancellable |= user != null && (Rows.number(feed, "authorId", -1) == Rows.id(user)
                        || FolderRoutes.managedKindergarten(store, user) == kid);
            }
        }
        view.addProperty("inOrgName", inOrgName);
        if (inOrgName) {
            view.addProperty("orgType", "AUTHED_KINDERGARTEN");
        }
        view.addProperty("canCancelRelateToKindergarten", cancellable);
    }

    /** Puts the user's feed (feedId) also into the kindergarten folder kFolderId, with the horizontal cover. */
    private static Object relateToKindergarten(Call call) {
        JsonObject user = call.user();
        JsonObject feed = Rows.found(call.store().find("feeds", call.longParam("feedId")), "feed");
        if (Rows.number(feed, "authorId", -1) != Rows.id(user)) {
            throw new Call.NotFound("no feed of the user");
        }
        JsonObject folder = kindergartenFolder(call, user, call.longParam("kFolderId"));
        putHorizontalCover(call, feed);
        for (JsonObject pin : Views.pinsOfFeed(call.store(), Rows.id(feed))) {
            if (Rows.number(pin, "folderId", -1) == Rows.id(folder)) {
                return null;
            }
        }
        newPin(call, feed, folder, Rows.number(folder, "userId", 0));
        return null;
    }

    /**
     * Takes the feed out of the folders of the user's kindergarten (the author, or a manager of it):
     * another's pin there goes, the author's own pin stays as a post without a folder.
     */
    private static Object cancelRelateToKindergarten(Call call) {
        JsonObject user = call.user();
        Store store = call.store();
        JsonObject feed = Rows.found(store.find("feeds", call.longParam("feedId")), "feed");
        boolean author = Rows.number(feed, "authorId", -1) == Rows.id(user);
        long managed = FolderRoutes.managedKindergarten(store, user);
        for (JsonObject pin : new ArrayList<>(Views.pinsOfFeed(store, Rows.id(feed)))) {
            JsonObject folder = store.find("folders", Rows.numberOrNull(pin, "folderId"));
            long kid = Rows.number(folder, "kid", -1);
            if (kid < 0 || !(author || kid == managed)) {
                continue;
            }
            if (Views.isAuthorPin(store, pin)) {
                pin.remove("folderId");
            } else {
                FolderRoutes.removePin(store, pin);
            }
        }
        return null;
    }

    /** The StatusCode of the text check: the first field (title, desc, tag, descs[]) that holds a banned word. */
    private static Object checkContent(Call call) {
        call.user();
        String[][] fields = {{"title", "FEED_ILLEGAL_CONTENT_IN_TITLE"}, {"desc", "FEED_ILLEGAL_CONTENT_IN_DESC"},
                {"tag", "FEED_ILLEGAL_CONTENT_IN_TAG"}, {"descs[]", "FEED_ILLEGAL_CONTENT_IN_DESCS"}};
        for (String[] field : fields) {
            for (String value : call.params(field[0])) {
                if (GroupMemberRoutes.holdsBannedWord(call.store(), value)) {
                    return AccountRoutes.status(field[1]);
                }
            }
        }
        return AccountRoutes.status("OK");
    }

    // ---------------------------------------------------------------- link posts

    /**
     * A link post (url, title, descs, the "vCover" and "hCover" parts) into the folder: of the
     * user's own or of the user's kindergarten ({@code kid}: a kindergarten's post); answers its id.
     */
    private static Object addUrl(Call call, Long kid, Long folderId) {
        JsonObject user = call.user();
        Store store = call.store();
        String url = call.param("url");
        if (url == null || url.trim().isEmpty()) {
            throw new Call.BadRequest("a link post needs its url");
        }
        JsonObject folder = kid != null ? kindergartenFolder(call, user, folderId) : FolderRoutes.ownFolder(call, folderId);
        if (kid != null && Rows.number(folder, "kid", -1) != kid) {
            throw new Call.NotFound("no folder " + folderId + " of kindergarten " + kid);
        }
        JsonObject row = new JsonObject();
        row.addProperty("url", url.trim());
        row.addProperty("title", call.param("title"));
        row.addProperty("descs", call.param("descs"));
        row.addProperty("authorId", Rows.id(user));
        if (Rows.has(folder, "kid")) {
            row.add("kid", folder.get("kid"));
        }
        byte[] vertical = call.file("vCover");
        if (vertical != null) {
            JsonObject file = savedFile(store, FileRoutes.saveUpload(store, "vcover", FileRoutes.extensionOf(vertical), vertical));
            row.addProperty("vCoverImg", Rows.text(file, "name"));
            row.addProperty("vCoverImgWidth", call.intParam("vCoverImgWidth", (int) Rows.number(file, "width", 0)));
            row.addProperty("vCoverImgHeight", call.intParam("vCoverImgHeight", (int) Rows.number(file, "height", 0)));
        }
        putHorizontalCover(call, row);
        row.addProperty("createDate", call.now());
        store.insert("urls", row);
        JsonObject pin = new JsonObject();
        pin.addProperty("urlId", Rows.id(row));
        pin.addProperty("folderId", Rows.id(folder));
        pin.addProperty("userId", Rows.id(user));
        pin.addProperty("createDate", call.now());
        store.insert("pins", pin);
        return Rows.id(row);
    }

    static List<JsonObject> pinsOfUrl(Store store, long urlId) {
        return store.where("pins", "urlId", urlId);
    }

    /** URLViewVo of the link post. */
    static JsonObject urlViewVo(Call call, JsonObject url) {
        Store store = call.store();
        JsonObject view = Rows.pick(url, "id", "url", "title", "descs", "hCoverImg", "vCoverImg", "authorId", "kid",
                "vCoverImgWidth", "vCoverImgHeight", "hCoverImgWidth", "hCoverImgHeight");
        int likes = 0;
        int comments = 0;
        for (JsonObject pin : pinsOfUrl(store, Rows.id(url))) {
            likes += store.where("likes", "pinId", Rows.id(pin)).size();
            comments += store.where("comments", "pinId", Rows.id(pin)).size();
        }
        view.addProperty("likeCount", likes);
        view.addProperty("commentCount", comments);
        view.addProperty("pinCount", pinsOfUrl(store, Rows.id(url)).size());
        view.add("author", Views.userBasicInfo(store, store.find("users", Rows.numberOrNull(url, "authorId"))));
        view.addProperty("entityType", "NONE");
        if (Rows.has(url, "kid")) {
            view.addProperty("orgType", "AUTHED_KINDERGARTEN");
        }
        Views.putTime(view, "createDate", url, "createDate");
        return view;
    }

    /** UrlDetailViewVo of the link post's pin, seen by the session's user. */
    private static Object urlDetail(Call call) {
        Store store = call.store();
        JsonObject pin = store.find("pins", call.longParam("pinId"));
        JsonObject url = store.find("urls", Rows.numberOrNull(pin, "urlId"));
        if (url == null) {
            throw new Call.NotFound("no link pin " + call.param("pinId"));
        }
        Long viewer = call.userId();
        long authorId = Rows.number(url, "authorId", -1);
        JsonObject view = Rows.pick(url, "url", "title", "descs", "authorId");
        view.addProperty("urlId", Rows.id(url));
        view.addProperty("pinId", Rows.id(pin));
        view.addProperty("userId", Rows.number(pin, "userId", 0));
        view.add("author", Views.userBasicInfo(store, store.find("users", authorId)));
        view.addProperty("likeCount", store.where("likes", "pinId", Rows.id(pin)).size());
        view.addProperty("like", Views.likes(store, viewer, Rows.id(pin)));
        view.addProperty("pined", viewer != null && viewer != authorId && pinnedUrl(store, Rows.id(url), viewer));
        view.addProperty("follow", viewer != null && Views.follows(store, viewer, authorId));
        boolean inKindergarten = Rows.has(url, "kid");
        view.addProperty("inOrgName", inKindergarten);
        if (inKindergarten) {
            view.addProperty("orgType", "AUTHED_KINDERGARTEN");
        }
        JsonObject user = call.userOrNull();
        view.addProperty("canCancelRelateToKindergarten", inKindergarten && user != null
                && FolderRoutes.managedKindergarten(store, user) == Rows.number(url, "kid", -2));
        return view;
    }

    private static boolean pinnedUrl(Store store, long urlId, long userId) {
        for (JsonObject pin : pinsOfUrl(store, urlId)) {
            if (Rows.number(pin, "userId", -1) == userId) {
                return true;
            }
        }
        return false;
    }

    /** A manager of the link's kindergarten takes it out of the kindergarten's folders. */
    private static Object cancelRelateUrl(Call call) {
        JsonObject user = call.user();
        Store store = call.store();
        JsonObject url = Rows.found(store.find("urls", call.longParam("urlId")), "url");
        long managed = FolderRoutes.managedKindergarten(store, user);
        if (managed < 0 || Rows.number(url, "kid", -2) != managed) {
            throw new Call.NotFound("no link of the user's kindergarten");
        }
        for (JsonObject pin : new ArrayList<>(pinsOfUrl(store, Rows.id(url)))) {
            if (Rows.number(store.find("folders", Rows.numberOrNull(pin, "folderId")), "kid", -1) == managed) {
                store.remove("pins", pin);
            }
        }
        url.remove("kid");
        return null;
    }

    /** A link pin as PinInFolderViewVo (entityType URL). */
    static JsonObject urlPinInFolder(Call call, JsonObject pin) {
        JsonObject view = Rows.pick(pin, "id", "userId", "folderId");
        view.addProperty("entityId", Rows.number(pin, "urlId", 0));
        view.addProperty("entityType", "URL");
        view.addProperty("folderName", Rows.text(call.store().find("folders", Rows.numberOrNull(pin, "folderId")), "name"));
        Views.putTime(view, "createDate", pin, "createDate");
        view.add("urlViewVo", urlViewVo(call, call.store().find("urls", Rows.numberOrNull(pin, "urlId"))));
        return view;
    }

    // ---------------------------------------------------------------- tags, score, cover

    /** The post of the pin, which the user wrote (or any, for an admin). */
    private static JsonObject editableFeed(Call call, boolean adminOnly) {
        JsonObject user = call.user();
        JsonObject pin = FeedRoutes.visiblePin(call, call.longParam("pinId"));
        JsonObject feed = Views.feedOfPin(call.store(), pin);
        boolean admin = "ADMIN".equals(Rows.text(user, "role"));
        if (!admin && (adminOnly || Rows.number(feed, "authorId", -1) != Rows.id(user))) {
            throw new Call.NotFound("no post of the user");
        }
        return feed;
    }

    private static Object updateTag(Call call) {
        editableFeed(call, false).add("tags", Rows.strings(tags(call.param("tag"))));
        return null;
    }

    private static Object updateScore(Call call) {
        JsonObject feed = editableFeed(call, true);
        feed.addProperty("score", call.intParam("score", 0));
        feed.addProperty("scoreDate", call.now());
        return null;
    }

    /** An admin makes the post's file of the name (the @Body text) its cover; answers whether it took. */
    private static Object replaceCover(Call call) {
        JsonObject feed = editableFeed(call, true);
        String name = call.bodyText().trim().replaceAll("^\"|\"$", "");
        JsonArray files = feed.getAsJsonArray("files");
        for (int i = 0; files != null && i < files.size(); i++) {
            JsonObject file = files.get(i).getAsJsonObject();
            if (name.equals(Rows.text(file, "name")) || name.equals(Rows.text(file, "videoCover"))) {
                feed.addProperty("coverIndex", i);
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- files, folder order

    /** Keeps the first uploaded part; answers its name (the hash name the app shows and sends back). */
    private static Object uploadFile(Call call) {
        JsonObject user = call.user();
        if (call.files().isEmpty()) {
            throw new Call.BadRequest("no file");
        }
        byte[] bytes = call.files().values().iterator().next();
        String name = FileRoutes.saveUpload(call.store(), "upload-" + Rows.id(user), FileRoutes.extensionOf(bytes), bytes);
        for (JsonObject file : call.store().where("files", "name", name)) {
            if (!Rows.has(file, "width") && call.intParam("imgWidth", 0) > 0) {
                file.addProperty("width", call.intParam("imgWidth", 0));
                file.addProperty("height", call.intParam("imgHeight", 0));
            }
        }
        return name;
    }

    /** Registers the FileVo list (files uploaded before) for the user; answers their ids in order. */
    private static Object addFileVos(Call call) {
        JsonObject user = call.user();
        JsonElement body = call.jsonBody();
        List<Long> ids = new ArrayList<>();
        if (body != null && body.isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray()) {
                JsonObject file = element.getAsJsonObject().deepCopy();
                file.remove("id");
                file.addProperty("userId", Rows.id(user));
                file.addProperty("createDate", call.now());
                ids.add(Rows.id(call.store().insert("fileVos", file)));
            }
        }
        return ids;
    }

    /** ChangeFolderOrderVo folderIds (ChangeKFolderOrderVo: of the managed kindergarten): each folder's order is its place. */
    private static Object changeFolderOrder(Call call, boolean kindergarten) {
        JsonObject user = call.user();
        long managed = FolderRoutes.managedKindergarten(call.store(), user);
        List<Long> ids = Rows.longs(call.body(), "folderIds");
        for (int i = 0; i < ids.size(); i++) {
            JsonObject folder = call.store().find("folders", ids.get(i));
            boolean mine = folder != null && (kindergarten ? managed >= 0 && Rows.number(folder, "kid", -1) == managed
                    : Rows.number(folder, "userId", -1) == Rows.id(user));
            if (mine) {
                folder.addProperty("orders", i);
            }
        }
        return null;
    }
}
