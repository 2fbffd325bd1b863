/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): builds the JSON of the
 * app's view objects (UserVo, UserBasicInfo, KindergartenViewVo, FeedVo, PinVo, FolderVo,
 * HomeFeedV2ViewVo) from the data rows, with the field names those classes read. Enums go as their
 * names, dates as epoch milliseconds (the app's Gson reads Date from a number).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The data: "users", "kindergartens", "follows" (userId follows followeeId), "folders", "feeds"
 * (a post with its "files"), "pins" (a feed put into a folder by a user; the author's own pin
 * first), "likes" (userId, pinId), "comments" (pinId, userId), "courses".
 */
public final class Views {

    private Views() {
    }

    // ---------------------------------------------------------------- users

    public static JsonObject userBasicInfo(Store store, JsonObject user) {
        if (user == null) {
            return null;
        }
        JsonObject view = Rows.pick(user, "id", "userName", "avatar", "description", "post", "points",
                "groupMemberAdmin", "authStatus", "kindergartenId", "planType");
        view.addProperty("level", orDefault(Rows.text(user, "level"), "NONE"));
        view.addProperty("role", role(user, System.currentTimeMillis()));
        view.addProperty("userType", orDefault(Rows.text(user, "userType"), "NORMAL"));
        view.addProperty("currentTalent", orDefault(Rows.text(user, "currentTalent"), "NONE"));
        JsonObject kindergarten = store.find("kindergartens", Rows.numberOrNull(user, "kindergartenId"));
        if (kindergarten != null) {
            view.addProperty("kid", Rows.id(kindergarten));
            view.addProperty("orgHeadImg", Rows.text(kindergarten, "logo"));
        }
        return view;
    }

    /** The user as UserVo; {@code viewerId} (may be null) decides "follow". Never the password. */
    public static JsonObject userVo(Store store, JsonObject user, Long viewerId) {
        JsonObject view = userBasicInfo(store, user);
        JsonObject more = Rows.pick(user, "loginId", "unionId", "email", "phone", "realName", "workingAge",
                "province", "city", "district", "addressDetail", "zipcode", "denyBindPhone",
                "authedKindergartenAdmin", "memberTrail");
        for (String key : more.keySet()) {
            view.add(key, more.get(key));
        }
        view.addProperty("follow", viewerId != null && follows(store, viewerId, Rows.id(user)));
        JsonObject seat = GroupMemberRoutes.seatOf(store, Rows.id(user));
        if (seat != null) {
            view.addProperty("groupMemberAdmin", Rows.flag(seat, "groupMemberAdmin"));
            view.addProperty("courseLevel", Rows.text(seat, "courseLevel"));
        }
        putTime(view, "createDate", user, "createDate");
        putTime(view, "memberDueDate", user, "memberDueDate");
        JsonObject kindergarten = store.find("kindergartens", Rows.numberOrNull(user, "kindergartenId"));
        if (kindergarten != null) {
            view.addProperty("kindergartenName", Rows.text(kindergarten, "name"));
            boolean authed = Rows.flag(kindergarten, "authed") && "APPROVED".equals(Rows.text(user, "authStatus"));
            view.addProperty("inAuthedKindergarten", authed);
            if (authed) {
                view.add("authedKindergartenVo", kindergarten(kindergarten));
            }
        }
        return view;
    }

    /**
     * The user's role as it stands: a member role (MEMBER_P1, MEMBER_G1) only while the
     * memberDueDate lies ahead, else USER.
     */
    public static String role(JsonObject user, long now) {
        String role = orDefault(Rows.text(user, "role"), "USER");
        return role.startsWith("MEMBER_") && !isMember(user, now) ? "USER" : role;
    }

    /** Whether the user's membership runs: a member role and a memberDueDate after now. */
    public static boolean isMember(JsonObject user, long now) {
        Long due = Rows.time(user, "memberDueDate");
        return user != null && String.valueOf(Rows.text(user, "role")).startsWith("MEMBER_") && due != null && due > now;
    }

    public static JsonObject kindergarten(JsonObject row) {
        return Rows.pick(row, "id", "code", "name", "authed", "type", "province", "city", "district",
                "address", "logo", "appUserId");
    }

    public static boolean follows(Store store, long userId, long followeeId) {
        for (JsonObject follow : store.where("follows", "userId", userId)) {
            if (Rows.number(follow, "followeeId", -1) == followeeId) {
                return true;
            }
        }
        return false;
    }

    /** The ids of the users whom the user follows. */
    public static List<Long> followees(Store store, long userId) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject follow : store.where("follows", "userId", userId)) {
            ids.add(Rows.number(follow, "followeeId", -1));
        }
        return ids;
    }

    // ---------------------------------------------------------------- feeds, pins, folders

    public static JsonObject feedOfPin(Store store, JsonObject pin) {
        return store.find("feeds", Rows.numberOrNull(pin, "feedId"));
    }

    /** "IMAGE" or "VIDEO" (FeedType). */
    public static String feedType(JsonObject feed) {
        return orDefault(Rows.text(feed, "feedType"), "IMAGE");
    }

    /** A pin that its feed's author made (the feed as first posted), not a re-pin. */
    public static boolean isAuthorPin(Store store, JsonObject pin) {
        JsonObject feed = feedOfPin(store, pin);
        return feed != null && Rows.number(feed, "authorId", -1) == Rows.number(pin, "userId", -2);
    }

    public static List<JsonObject> pinsOfFeed(Store store, long feedId) {
        return store.where("pins", "feedId", feedId);
    }

    public static int likeCountOfFeed(Store store, long feedId) {
        int count = 0;
        for (JsonObject pin : pinsOfFeed(store, feedId)) {
            count += store.where("likes", "pinId", Rows.id(pin)).size();
        }
        return count;
    }

    public static int commentCountOfFeed(Store store, long feedId) {
        int count = 0;
        for (JsonObject pin : pinsOfFeed(store, feedId)) {
            count += store.where("comments", "pinId", Rows.id(pin)).size();
        }
        return count;
    }

    public static boolean likes(Store store, Long userId, long pinId) {
        if (userId == null) {
            return false;
        }
        for (JsonObject like : store.where("likes", "pinId", pinId)) {
            if (Rows.number(like, "userId", -1) == userId) {
                return true;
            }
        }
        return false;
    }

    /** The feed's cover file (its coverIndex, else the first): the image, or a video's cover picture. */
    public static JsonObject coverFile(JsonObject feed) {
        if (!Rows.has(feed, "files") || feed.getAsJsonArray("files").size() == 0) {
            return new JsonObject();
        }
        int index = (int) Rows.number(feed, "coverIndex", 0);
        return feed.getAsJsonArray("files").get(index < feed.getAsJsonArray("files").size() ? index : 0).getAsJsonObject();
    }

    public static String coverImg(JsonObject feed) {
        JsonObject file = coverFile(feed);
        String videoCover = Rows.text(file, "videoCover");
        return videoCover != null ? videoCover : Rows.text(file, "name");
    }

    public static JsonObject feedVo(Store store, JsonObject feed) {
        long feedId = Rows.id(feed);
        JsonObject view = Rows.pick(feed, "id", "title", "description", "authorId", "pv", "folderId", "feedCategory");
        JsonObject author = store.find("users", Rows.numberOrNull(feed, "authorId"));
        view.add("author", userBasicInfo(store, author));
        JsonArray fileNames = new JsonArray();
        JsonArray widths = new JsonArray();
        JsonArray heights = new JsonArray();
        JsonArray descriptions = new JsonArray();
        JsonArray fileTypes = new JsonArray();
        JsonArray videoCovers = new JsonArray();
        if (Rows.has(feed, "files")) {
            for (com.google.gson.JsonElement element : feed.getAsJsonArray("files")) {
                JsonObject file = element.getAsJsonObject();
                fileNames.add(Rows.text(file, "name"));
                widths.add(Rows.number(file, "width", 0));
                heights.add(Rows.number(file, "height", 0));
                descriptions.add(orDefault(Rows.text(file, "description"), ""));
                fileTypes.add(orDefault(Rows.text(file, "type"), "IMAGE"));
                videoCovers.add(orDefault(Rows.text(file, "videoCover"), ""));
            }
        }
        view.add("fileNames", fileNames);
        view.add("widths", widths);
        view.add("heights", heights);
        view.add("descriptions", descriptions);
        view.add("fileTypes", fileTypes);
        view.add("videoCovers", videoCovers);
        JsonObject cover = coverFile(feed);
        view.addProperty("coverImg", coverImg(feed));
        view.addProperty("coverImgWidth", Rows.number(cover, "width", 0));
        view.addProperty("coverImgHeight", Rows.number(cover, "height", 0));
        view.addProperty("likeCount", likeCountOfFeed(store, feedId));
        view.addProperty("pinCount", pinsOfFeed(store, feedId).size());
        view.addProperty("commentCount", commentCountOfFeed(store, feedId));
        view.addProperty("feedType", feedType(feed));
        view.addProperty("tag", String.join(",", Rows.texts(feed, "tags")));
        putTime(view, "createDate", feed, "createDate");
        if (author != null) {
            JsonObject kindergarten = store.find("kindergartens", Rows.numberOrNull(author, "kindergartenId"));
            if (kindergarten != null) {
                view.addProperty("kid", Rows.id(kindergarten));
                view.addProperty("kName", Rows.text(kindergarten, "name"));
            }
        }
        return view;
    }

    /** The folder as FolderVo; one made without a displayType shows its covers upright (V). */
    public static JsonObject folderVo(Store store, JsonObject folder) {
        if (folder == null) {
            return null;
        }
        JsonObject view = Rows.pick(folder, "id", "name", "userId", "description");
        view.addProperty("accessControl", orDefault(Rows.text(folder, "accessControl"), "PUBLIC"));
        view.addProperty("displayType", orDefault(Rows.text(folder, "displayType"), "V"));
        putTime(view, "createDate", folder, "createDate");
        List<JsonObject> pins = store.where("pins", "folderId", Rows.id(folder));
        JsonArray covers = new JsonArray();
        for (JsonObject pin : pins) {
            JsonObject feed = feedOfPin(store, pin);
            if (feed != null && covers.size() < 4) {
                covers.add(coverImg(feed));
            }
        }
        view.add("coverImgs", covers);
        view.addProperty("count", pins.size());
        view.add("userVo", userBasicInfo(store, store.find("users", Rows.numberOrNull(folder, "userId"))));
        return view;
    }

    /** The pin as PinVo, seen by {@code viewerId} (may be null) for "like" and "follow". */
    public static JsonObject pinVo(Store store, JsonObject pin, Long viewerId) {
        long pinId = Rows.id(pin);
        JsonObject feed = feedOfPin(store, pin);
        JsonObject view = Rows.pick(pin, "id", "feedId", "folderId", "userId");
        long authorId = Rows.number(feed, "authorId", -1);
        view.addProperty("isAuthor", authorId == Rows.number(pin, "userId", -2));
        view.addProperty("accessControl", orDefault(Rows.text(pin, "accessControl"), "PUBLIC"));
        view.addProperty("entityType", "FEED");
        view.addProperty("entityId", Rows.id(feed));
        view.addProperty("commentCount", store.where("comments", "pinId", pinId).size());
        view.addProperty("authorId", authorId);
        view.addProperty("feedType", feedType(feed));
        view.addProperty("like", likes(store, viewerId, pinId));
        view.addProperty("follow", viewerId != null && follows(store, viewerId, authorId));
        if (Rows.has(feed, "feedCategory")) {
            view.add("feedCategory", feed.get("feedCategory"));
        }
        putTime(view, "createDate", pin, "createDate");
        view.add("feedVo", feedVo(store, feed));
        view.add("userVo", userBasicInfo(store, store.find("users", Rows.numberOrNull(pin, "userId"))));
        view.add("folderVo", folderVo(store, store.find("folders", Rows.numberOrNull(pin, "folderId"))));
        return view;
    }

    /** Whether the viewer (may be null) may see the pin: a pin in a private folder only its owner. */
    public static boolean canSee(Store store, JsonObject pin, Long viewerId) {
        JsonObject folder = store.find("folders", Rows.numberOrNull(pin, "folderId"));
        boolean hidden = "PRIVATE".equals(Rows.text(pin, "accessControl")) || "PRIVATE".equals(Rows.text(folder, "accessControl"));
        return feedOfPin(store, pin) != null && (!hidden || (viewerId != null && viewerId == Rows.number(pin, "userId", -1)));
    }

    /** The feed's files as FileViewVo (fileName, hashName, coverHashName, fileType, description, imgWidth, imgHeight). */
    public static JsonArray fileViewVos(JsonObject feed, String key) {
        JsonArray files = new JsonArray();
        if (Rows.has(feed, key)) {
            for (com.google.gson.JsonElement element : feed.getAsJsonArray(key)) {
                JsonObject file = element.getAsJsonObject();
                JsonObject view = new JsonObject();
                view.addProperty("fileName", Rows.text(file, "name"));
                view.addProperty("hashName", Rows.text(file, "name"));
                view.addProperty("coverHashName", Rows.text(file, "videoCover"));
                view.addProperty("fileType", orDefault(Rows.text(file, "type"), "IMAGE"));
                view.addProperty("description", Rows.text(file, "description"));
                view.addProperty("imgWidth", Rows.number(file, "width", 0));
                view.addProperty("imgHeight", Rows.number(file, "height", 0));
                files.add(view);
            }
        }
        return files;
    }

    /** The pin's feed as FeedViewVo, the card of the folder, like and search lists. */
    public static JsonObject feedViewVo(Store store, JsonObject pin) {
        JsonObject feed = feedOfPin(store, pin);
        JsonObject cover = coverFile(feed);
        JsonObject view = Rows.pick(feed, "authorId", "title", "description", "feedCategory", "hCoverImg", "hCoverImgWidth", "hCoverImgHeight");
        view.addProperty("feedId", Rows.id(feed));
        view.addProperty("pinId", Rows.id(pin));
        view.addProperty("userId", Rows.number(pin, "userId", 0));
        view.add("authorVo", userBasicInfo(store, store.find("users", Rows.numberOrNull(feed, "authorId"))));
        view.addProperty("feedType", feedType(feed));
        view.addProperty("coverImg", coverImg(feed));
        view.addProperty("coverImgWidth", Rows.number(cover, "width", 0));
        view.addProperty("coverImgHeight", Rows.number(cover, "height", 0));
        view.add("fileViewVos", fileViewVos(feed, "files"));
        view.addProperty("likeCount", store.where("likes", "pinId", Rows.id(pin)).size());
        view.addProperty("pinCount", pinsOfFeed(store, Rows.id(feed)).size());
        view.addProperty("commentCount", store.where("comments", "pinId", Rows.id(pin)).size());
        view.addProperty("hasAttachment", Rows.has(feed, "attachments"));
        return view;
    }

    /** The user as UserQueryResult (the lists of fans, followings, likers and found users), seen by the viewer. */
    public static JsonObject userQueryResult(Store store, JsonObject user, Long viewerId) {
        long userId = Rows.id(user);
        JsonObject view = Rows.pick(user, "userName", "avatar");
        view.addProperty("userId", userId);
        view.addProperty("userDesc", Rows.text(user, "description"));
        view.addProperty("level", orDefault(Rows.text(user, "level"), "NONE"));
        view.addProperty("userType", orDefault(Rows.text(user, "userType"), "NORMAL"));
        view.addProperty("currentTalent", orDefault(Rows.text(user, "currentTalent"), "NONE"));
        view.addProperty("kid", Rows.numberOrNull(user, "kindergartenId"));
        boolean follow = viewerId != null && follows(store, viewerId, userId);
        view.addProperty("follow", follow);
        view.addProperty("followStatus", viewerId == null ? "UNKNOWN" : follow ? "YES" : "NO");
        view.addProperty("fansStatus", viewerId == null ? "UNKNOWN" : follows(store, userId, viewerId) ? "YES" : "NO");
        view.addProperty("publishCount", store.where("feeds", "authorId", userId).size());
        view.addProperty("fansCount", store.where("follows", "followeeId", userId).size());
        view.addProperty("folderCount", store.where("folders", "userId", userId).size());
        return view;
    }

    /** A comment as CommentVo, seen by the viewer (may be null). */
    public static JsonObject commentVo(Store store, JsonObject comment, Long viewerId) {
        JsonObject view = Rows.pick(comment, "id", "content", "pinId", "replyToCommentId");
        long writerId = Rows.number(comment, "userId", -1);
        JsonObject writer = store.find("users", writerId);
        JsonObject pin = store.find("pins", Rows.numberOrNull(comment, "pinId"));
        view.addProperty("submiterId", writerId);
        view.addProperty("submiterName", Rows.text(writer, "userName"));
        view.addProperty("submiterAvatar", Rows.text(writer, "avatar"));
        view.addProperty("submiterUserlevel", orDefault(Rows.text(writer, "level"), "NONE"));
        view.addProperty("feedId", Rows.numberOrNull(pin, "feedId"));
        view.addProperty("isSelf", viewerId != null && viewerId == writerId);
        view.addProperty("top", Rows.flag(comment, "top"));
        view.addProperty("likeCount", entityLikes(store, "COMMENT", Rows.id(comment)).size());
        view.addProperty("liked", viewerId != null && likesEntity(store, viewerId, "COMMENT", Rows.id(comment)));
        Long replyTo = Rows.numberOrNull(comment, "replyToUserId");
        if (replyTo != null) {
            view.addProperty("replyToId", replyTo);
            view.addProperty("replyName", Rows.text(store.find("users", replyTo), "userName"));
        }
        JsonObject answered = store.find("comments", Rows.numberOrNull(comment, "replyToCommentId"));
        if (answered != null) {
            view.addProperty("replyContent", Rows.text(answered, "content"));
        }
        putTime(view, "createDate", comment, "createDate");
        return view;
    }

    /** The likes of an entity other than a pin (likeType, entityId: a comment, a lesson, a course...). */
    public static List<JsonObject> entityLikes(Store store, String likeType, long entityId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject like : store.where("likes", "likeType", likeType)) {
            if (Rows.number(like, "entityId", -1) == entityId) {
                found.add(like);
            }
        }
        return found;
    }

    public static boolean likesEntity(Store store, long userId, String likeType, long entityId) {
        for (JsonObject like : entityLikes(store, likeType, entityId)) {
            if (Rows.number(like, "userId", -1) == userId) {
                return true;
            }
        }
        return false;
    }

    /** A folder as MyFolderViewVo: FolderVo with "hasPin", whether it holds the feed of the pin (may be null). */
    public static JsonObject myFolderVo(Store store, JsonObject folder, Long pinId) {
        JsonObject view = folderVo(store, folder);
        JsonObject pin = store.find("pins", pinId);
        boolean hasPin = false;
        for (JsonObject held : store.where("pins", "folderId", Rows.id(folder))) {
            hasPin |= pin != null && Rows.number(held, "feedId", -1) == Rows.number(pin, "feedId", -2);
        }
        view.addProperty("hasPin", hasPin);
        view.addProperty("orders", Rows.number(folder, "orders", 0));
        return view;
    }

    // ---------------------------------------------------------------- home (HomeFeedV2ViewVo)

    /** A pin as a home card (entityType FEED, entityId the pin's id, which the feed detail opens). */
    public static JsonObject homeItemOfPin(Store store, JsonObject pin, String displayType) {
        JsonObject feed = feedOfPin(store, pin);
        JsonObject author = store.find("users", Rows.numberOrNull(feed, "authorId"));
        JsonObject cover = coverFile(feed);
        JsonObject item = new JsonObject();
        item.addProperty("entityId", Rows.id(pin));
        item.addProperty("subEntityId", Rows.id(feed));
        item.addProperty("entityType", "FEED");
        item.addProperty("displayType", displayType);
        item.addProperty("title", Rows.text(feed, "title"));
        item.addProperty("desc", Rows.text(feed, "description"));
        item.addProperty("pinCount", pinsOfFeed(store, Rows.id(feed)).size());
        item.addProperty("coverImg", coverImg(feed));
        item.addProperty("imgWidth", Rows.number(cover, "width", 0));
        item.addProperty("imgHeight", Rows.number(cover, "height", 0));
        item.addProperty("video", "VIDEO".equals(feedType(feed)));
        item.addProperty("jumpVideoStream", false);
        putTime(item, "entityCreateDate", pin, "createDate");
        if (author != null) {
            item.addProperty("userId", Rows.id(author));
            item.addProperty("userName", Rows.text(author, "userName"));
            item.addProperty("avatar", Rows.text(author, "avatar"));
            item.addProperty("userType", orDefault(Rows.text(author, "userType"), "NORMAL"));
            item.addProperty("currentTalent", orDefault(Rows.text(author, "currentTalent"), "NONE"));
        }
        return item;
    }

    // ---------------------------------------------------------------- helpers

    public static void putTime(JsonObject view, String key, JsonObject row, String rowKey) {
        Long millis = Rows.time(row, rowKey);
        if (millis != null) {
            view.addProperty(key, millis);
        }
    }

    /** A copy of the named fields of the row, its date fields (the rest of the keys) as epoch milliseconds. */
    public static JsonObject pickWithTimes(JsonObject row, String[] keys, String... timeKeys) {
        JsonObject view = Rows.pick(row, keys);
        for (String key : timeKeys) {
            putTime(view, key, row, key);
        }
        return view;
    }

    public static String orDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }
}
