package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ActionAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.ActionCompleteVo;
import com.velbemex.client.entity.ActionResultVo;

import java.util.Map;

public class ActionRequests {

    /**
     * Public and created at class load.
     */
    public static final ActionAPI actionApi = ApiClient.getRetrofit().create(ActionAPI.class);

    public static k.l_2 hasJoinedUserInfoAction(final ErrorHandlingSubscriber<Boolean> subscriber) {
        // The two hasJoined methods differ only in the action key string, which is sent to
        // haveIJoin verbatim.
        return actionApi.haveIJoin("ACTION_COMPLETE_USER_INFO")
                .a(ViewClickUtil.<Boolean>ioToMainTransformer())
                .a(subscriber);
    }

    public static k.l_2 hasJoinedNewUserAction(final ErrorHandlingSubscriber<Boolean> subscriber) {
        return actionApi.haveIJoin("NEW_USER_2019")
                .a(ViewClickUtil.<Boolean>ioToMainTransformer())
                .a(subscriber);
    }

    /**
     * Tasks arrive as a String-to-String map.
     */
    public static k.l_2 getNewUserTasks(final ErrorHandlingSubscriber<Map<String, String>> subscriber) {
        return actionApi.getNewUserTask()
                .a(ViewClickUtil.<Map<String, String>>ioToMainTransformer())
                .a(subscriber);
    }

    /**
     * actionCompleteVo is sent as given; the outcome arrives as ActionResultVo.
     */
    public static k.l_2 completeAction(ActionCompleteVo actionCompleteVo, final ErrorHandlingSubscriber<ActionResultVo> subscriber) {
        return actionApi.complete(actionCompleteVo)
                .a(ViewClickUtil.<ActionResultVo>ioToMainTransformer())
                .a(subscriber);
    }
}
