/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * settings, feedback and contact job, feedback and error reports, the WeChat mini-program link,
 * the push switch and follow tasks, invitations (FeedBackAPI, ErrorReportAPI, KtMiniNoticeAPI
 * miniprog/app, KtWealApi, ConfigAPI, UserInviteAPI).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data: "feedbacks", "errorReports", "users" miniprogOpenId (the linked mini-program account, one
 * of "wechatAccounts"), "userInvites" (fromUserId, phone, phase), "generalConfigs"
 * inviteFriendTableAccessoryText.
 */
final class SettingsRoutes {

    private SettingsRoutes() {
    }

    static void register(Router router) {
        router.post("/feedback/add", call -> keep(call, "feedbacks", call.body().deepCopy()));
        router.post("/error/add", call -> keep(call, "errorReports", call.body().deepCopy()));
        router.post("/miniprog/app/isWechatRelated", call -> Rows.has(call.user(), "miniprogOpenId"));
        router.post("/miniprog/app/unbindMiniprog", call -> call.user().remove("miniprogOpenId") != null);
        router.post("/miniprog/app/relateWechat", SettingsRoutes::relateWechat);
        router.get("/miniprog/app/getRelateMiniprogUserId", call -> Rows.has(call.user(), "miniprogOpenId") ? Rows.id(call.user()) : null);
        router.post("/remoteNotice/openSwitch", call -> {
            WelfareRoutes.award(call.store(), call.user(), "PUSH_SWITCH", call.now());
            return null;
        });
        router.post("/pointTask/finishMpTask", call -> {
            WelfareRoutes.award(call.store(), call.user(), "MP_FOLLOWED", call.now());
            return null;
        });
        router.get("/generalConfig/public/inviteFriendTableAccessoryText",
                call -> Views.orDefault(StartUpRoutes.generalConfig(call.store(), "inviteFriendTableAccessoryText"), ""));
        router.get("/userInvite/countByFromUser", call -> call.store().where("userInvites", "fromUserId", call.longParam("fromUserId")).size());
        router.get("/userInvite/findByFromUser", call -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject invite : Rows.page(call.store().where("userInvites", "fromUserId", call.longParam("fromUserId")),
                    call.intParam("page", 0), 10)) {
                views.add(Rows.pick(invite, "phone", "phase"));
            }
            return views;
        });
    }

    /** Keeps the row with the session's user (if any) and the time; answers its id. */
    private static Object keep(Call call, String table, JsonObject row) {
        Long userId = call.userId();
        if (userId != null) {
            row.addProperty("userId", userId);
        }
        row.addProperty("deviceId", call.deviceId());
        row.addProperty("createDate", call.now());
        return Rows.id(call.store().insert(table, row));
    }

    /** Links the WeChat account that "wechatAccounts" knows (openId, accessToken) as the user's mini-program account. */
    private static Object relateWechat(Call call) {
        JsonObject user = call.user();
        JsonObject account = AccountRoutes.wechatAccount(call);
        if (account == null) {
            return AccountRoutes.wechatFailure();
        }
        user.addProperty("miniprogOpenId", Rows.text(account, "openId"));
        return AccountRoutes.wechatResult(call, account, user);
    }
}
