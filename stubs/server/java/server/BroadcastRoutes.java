/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the live
 * micro-lecture, the broadcast's information, its admins and the admins' mute switch, and the
 * lists of broadcasts (BroadcastAPI). The chat itself goes through the IM service, not this server.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Data: "broadcasts" (name, description, coverImg, historyCover, startTime, userId: the speaker,
 * videoUrl, leanConversationId: the chat room, muted, admins: user ids). The speaker, the
 * broadcast's admins and a user with role ADMIN manage it.
 */
final class BroadcastRoutes {

    private static final int PAGE_SIZE = 10;

    private BroadcastRoutes() {
    }

    static void register(Router router) {
        router.get("/broadcast/find/{id}", call -> broadcastVo(call, broadcast(call, call.longParam("id"))));
        router.get("/broadcast/admins/{liveId}", BroadcastRoutes::admins);
        router.get("/broadcast/findAll", BroadcastRoutes::findAll);
        router.get("/broadcast/find/live/today", call -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject broadcast : sorted(call, false)) {
                if (Rows.formatDay(startTime(broadcast)).equals(Rows.formatDay(call.now()))) {
                    views.add(broadcastVo(call, broadcast));
                }
            }
            return views;
        });
        router.put("/broadcast/muteOn/{liveId}", call -> mute(call, true));
        router.put("/broadcast/muteOff/{liveId}", call -> mute(call, false));
    }

    private static JsonObject broadcast(Call call, Long id) {
        return Rows.found(call.store().find("broadcasts", id), "broadcast " + id);
    }

    private static long startTime(JsonObject broadcast) {
        Long start = Rows.time(broadcast, "startTime");
        return start == null ? 0L : start;
    }

    /** BroadcastVo with the speaker's name and avatar. */
    private static JsonObject broadcastVo(Call call, JsonObject broadcast) {
        JsonObject view = Rows.pick(broadcast, "id", "name", "description", "coverImg", "historyCover", "userId", "videoUrl",
                "leanConversationId", "cssStr");
        Views.putTime(view, "startTime", broadcast, "startTime");
        view.addProperty("muted", Rows.flag(broadcast, "muted"));
        JsonObject speaker = call.store().find("users", Rows.numberOrNull(broadcast, "userId"));
        if (speaker != null) {
            view.addProperty("speakerName", Rows.text(speaker, "userName"));
            view.addProperty("speakerAvatar", Rows.text(speaker, "avatar"));
        }
        return view;
    }

    /** The speaker and the admins of the broadcast. */
    private static List<Long> adminIds(JsonObject broadcast) {
        List<Long> ids = new ArrayList<>();
        if (Rows.has(broadcast, "userId")) {
            ids.add(Rows.number(broadcast, "userId", 0));
        }
        for (Long id : Rows.longs(broadcast, "admins")) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** LiveAdminVo (userId) of each admin. */
    private static Object admins(Call call) {
        List<JsonObject> views = new ArrayList<>();
        for (Long id : adminIds(broadcast(call, call.longParam("liveId")))) {
            JsonObject view = new JsonObject();
            view.addProperty("userId", id);
            views.add(view);
        }
        return views;
    }

    /** The broadcasts by start, latest first; byNow: only those started by now. */
    private static List<JsonObject> sorted(Call call, boolean startedOnly) {
        List<JsonObject> broadcasts = new ArrayList<>();
        for (JsonObject broadcast : call.store().rows("broadcasts")) {
            if (!startedOnly || startTime(broadcast) <= call.now()) {
                broadcasts.add(broadcast);
            }
        }
        broadcasts.sort(Comparator.comparingLong(broadcast -> -startTime(broadcast)));
        return broadcasts;
    }

    private static Object findAll(Call call) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject broadcast : Rows.page(sorted(call, "true".equals(call.param("byNow"))), call.intParam("page", 0), PAGE_SIZE)) {
            views.add(broadcastVo(call, broadcast));
        }
        return views;
    }

    /** An admin switches the chat's mute; another user's request is not found. */
    private static Object mute(Call call, boolean muted) {
        JsonObject user = call.user();
        JsonObject broadcast = broadcast(call, call.longParam("liveId"));
        if (!adminIds(broadcast).contains(Rows.id(user)) && !"ADMIN".equals(Rows.text(user, "role"))) {
            throw new Call.NotFound("no broadcast " + Rows.id(broadcast) + " that the user manages");
        }
        broadcast.addProperty("muted", muted);
        return null;
    }
}
