/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of following
 * users and of a user's page, fans, followings, published and kept pins, counts (FollowAPI, PinAPI,
 * RecommendAPI).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Data: "follows" (userId follows followeeId), "pins", "feeds", "likes". */
final class SocialRoutes {

    static final int PAGE_SIZE = 10;

    private SocialRoutes() {
    }

    static void register(Router router) {
        router.post("/follow/user", SocialRoutes::toggleFollow);
        router.post("/follow/followUser/{followUserId}", call -> AccountRoutes.status(follow(call, call.longParam("followUserId"))));
        router.post("/follow/unFollowUser/{followUserId}", call -> AccountRoutes.status(unfollow(call, call.longParam("followUserId"))));
        router.get("/follow/isFollowingUser", call -> call.userId() != null
                && Views.follows(call.store(), call.userId(), call.longParam("userId")));
        router.get("/follow/count/following", call -> call.store().where("follows", "userId", call.longParam("userId")).size());
        router.get("/follow/count/followed", call -> call.store().where("follows", "followeeId", call.longParam("userId")).size());
        router.get("/follow/find/following/user/v2", call -> users(call, "userId", "followeeId"));
        router.get("/follow/find/followed/v2", call -> users(call, "followeeId", "userId"));
        router.get("/pin/v2/loadOriginalByUser", call -> pinVos(call, originalPins(call, null)));
        router.get("/pin/loadOriginalByUser", call -> pinVos(call, originalPins(call, call.params("feedType[]"))));
        router.get("/pin/countOriginalByUser", call -> originalPins(call, call.params("feedType[]")).size());
        router.get("/pin/loadByUser", call -> pinVos(call, FolderRoutes.visiblePins(call,
                call.store().where("pins", "userId", call.longParam("userId")), call.params("feedType[]"))));
        router.get("/pin/countByUser", call -> FolderRoutes.visiblePins(call,
                call.store().where("pins", "userId", call.longParam("userId")), call.params("feedType[]")).size());
        router.post("/pin/fetchLikeAndFollow", SocialRoutes::likeAndFollow);
        router.get("/recommend/user/search", SocialRoutes::recommendUsers);
    }

    /** Follows the user, or unfollows a followed one; answers the status name as a JSON string. */
    private static Object toggleFollow(Call call) {
        Long followeeId = call.longParam("followUserId");
        boolean following = Views.follows(call.store(), Rows.id(call.user()), followeeId == null ? -1 : followeeId);
        return AccountRoutes.status(following ? unfollow(call, followeeId) : follow(call, followeeId));
    }

    private static String follow(Call call, Long followeeId) {
        long me = Rows.id(call.user());
        if (followeeId == null || call.store().find("users", followeeId) == null) {
            return "NO_SUCH_USER";
        }
        if (followeeId == me) {
            return "FOLLOW_SELF";
        }
        if (Views.follows(call.store(), me, followeeId)) {
            return "FOLLOW_ALREADY_FOLLOW";
        }
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", me);
        follow.addProperty("followeeId", followeeId);
        follow.addProperty("createDate", call.now());
        call.store().insert("follows", follow);
        return "OK";
    }

    private static String unfollow(Call call, Long followeeId) {
        long me = Rows.id(call.user());
        for (JsonObject follow : call.store().where("follows", "userId", me)) {
            if (followeeId != null && Rows.number(follow, "followeeId", -1) == followeeId) {
                call.store().remove("follows", follow);
                return "OK";
            }
        }
        return "UNFOLLOW_NOT_FOLLOW";
    }

    /** The users on the other side of the user's follows (following: followees; followed: fans), latest first. */
    private static Object users(Call call, String side, String otherSide) {
        List<JsonObject> follows = new ArrayList<>(call.store().where("follows", side, call.longParam("userId")));
        follows.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject follow : Rows.page(follows, call.intParam("page", 0), PAGE_SIZE)) {
            JsonObject user = call.store().find("users", Rows.numberOrNull(follow, otherSide));
            if (user != null) {
                views.add(Views.userQueryResult(call.store(), user, call.userId()));
            }
        }
        return views;
    }

    /** The pins, in folders, of the feeds the user posted (of the feed types), newest first, that the viewer may see. */
    private static List<JsonObject> originalPins(Call call, List<String> feedTypes) {
        List<JsonObject> pins = new ArrayList<>();
        for (JsonObject pin : call.store().where("pins", "userId", call.longParam("userId"))) {
            if (Views.isAuthorPin(call.store(), pin) && pin.has("folderId")) {
                pins.add(pin);
            }
        }
        return FolderRoutes.visiblePins(call, pins, feedTypes);
    }

    private static Object pinVos(Call call, List<JsonObject> pins) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject pin : Rows.page(pins, call.intParam("page", 0), PAGE_SIZE)) {
            views.add(Views.pinVo(call.store(), pin, call.userId()));
        }
        return views;
    }

    /** {"like": the asked feedIds[] the session's user likes, "follow": the asked userIds[] the user follows}. */
    private static Object likeAndFollow(Call call) {
        long me = Rows.id(call.user());
        JsonArray liked = new JsonArray();
        for (String feedId : call.params("feedIds[]")) {
            for (JsonObject pin : Views.pinsOfFeed(call.store(), Long.parseLong(feedId))) {
                if (Views.likes(call.store(), me, Rows.id(pin)) && !liked.contains(new com.google.gson.JsonPrimitive(Long.parseLong(feedId)))) {
                    liked.add(Long.parseLong(feedId));
                }
            }
        }
        JsonArray followed = new JsonArray();
        for (String userId : call.params("userIds[]")) {
            if (Views.follows(call.store(), me, Long.parseLong(userId))) {
                followed.add(Long.parseLong(userId));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("like", liked);
        answer.add("follow", followed);
        return answer;
    }

    /** UserRecommendVo: users with posts whom the session's user (if any) does not follow yet, most posts first. */
    private static Object recommendUsers(Call call) {
        Long me = call.userId();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : call.store().rows("users")) {
            long userId = Rows.id(user);
            if (!call.store().where("feeds", "authorId", userId).isEmpty()
                    && (me == null || (userId != me && !Views.follows(call.store(), me, userId)))) {
                users.add(user);
            }
        }
        users.sort((a, b) -> Integer.compare(call.store().where("feeds", "authorId", Rows.id(b)).size(),
                call.store().where("feeds", "authorId", Rows.id(a)).size()));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject user : Rows.page(users, 0, PAGE_SIZE)) {
            JsonObject view = Rows.pick(user, "userName", "avatar");
            view.addProperty("userId", Rows.id(user));
            view.addProperty("publishCount", call.store().where("feeds", "authorId", Rows.id(user)).size());
            view.addProperty("fansCount", call.store().where("follows", "followeeId", Rows.id(user)).size());
            view.addProperty("folderCount", call.store().where("folders", "userId", Rows.id(user)).size());
            views.add(view);
        }
        return views;
    }
}
