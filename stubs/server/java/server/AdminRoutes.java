/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the admins' measures
 * against a user from the user's page, the blacklist (lock) and the spam penalty (UserAPI.lockUser,
 * UserAPI.punishSpam).
 */
package server;

import com.google.gson.JsonObject;

/**
 * Data: "users" locked, lockMemo, lockedBy (a locked user can no longer log in or comment),
 * "generalConfigs" spamPunishPoints (the points a spam penalty takes, as a SPAM_FEED_PUNISH point
 * log). Only a user with role ADMIN takes these measures, and not against another admin.
 */
final class AdminRoutes {

    private AdminRoutes() {
    }

    static void register(Router router) {
        router.post("/user/lock", call -> {
            JsonObject target = target(call, Rows.numberOrNull(call.body(), "userId"));
            target.addProperty("locked", true);
            target.addProperty("lockMemo", Rows.text(call.body(), "memo"));
            target.addProperty("lockedBy", Rows.id(call.user()));
            return null;
        });
        router.post("/user/punishSpam", call -> {
            JsonObject target = target(call, call.longParam("userId"));
            String points = StartUpRoutes.generalConfig(call.store(), "spamPunishPoints");
            WelfareRoutes.addPoints(call.store(), target, "SPAM_FEED_PUNISH", "发布垃圾内容处罚",
                    -Integer.parseInt(points == null ? "0" : points.trim()), call.now());
            return null;
        });
    }

    /** The user whom the session's admin acts against; for anyone else not found. */
    private static JsonObject target(Call call, Long userId) {
        JsonObject admin = call.user();
        JsonObject target = call.store().find("users", userId);
        if (!"ADMIN".equals(Rows.text(admin, "role")) || target == null || "ADMIN".equals(Rows.text(target, "role"))) {
            throw new Call.NotFound("no user " + userId + " for the admin");
        }
        return target;
    }
}
