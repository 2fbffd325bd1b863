/*
 * Static entry points for action requests. Each method asks the shared ActionAPI proxy for an
 * observable, applies ViewClickUtil.ioToMainTransformer and subscribes the caller's subscriber. It
 * returns the Subscription so the caller can unsubscribe, and results and errors reach only that
 * subscriber.
 */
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
     * Built once when the class is first used, from the Retrofit instance that ApiClient provides;
     * it is public, so other classes can call it directly.
     */
    public static final ActionAPI actionApi = ApiClient.getRetrofit().create(ActionAPI.class);

    /**
     * Both join checks call the same haveIJoin endpoint and differ only in the fixed action key
     * they pass.
     */
    public static rx.Subscription hasJoinedUserInfoAction(final ErrorHandlingSubscriber<Boolean> subscriber) {
        return actionApi.haveIJoin("ACTION_COMPLETE_USER_INFO")
                .compose(ViewClickUtil.<Boolean>ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static rx.Subscription hasJoinedNewUserAction(final ErrorHandlingSubscriber<Boolean> subscriber) {
        return actionApi.haveIJoin("NEW_USER_2019")
                .compose(ViewClickUtil.<Boolean>ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static rx.Subscription getNewUserTasks(final ErrorHandlingSubscriber<Map<String, String>> subscriber) {
        return actionApi.getNewUserTask()
                .compose(ViewClickUtil.<Map<String, String>>ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static rx.Subscription completeAction(ActionCompleteVo actionCompleteVo, final ErrorHandlingSubscriber<ActionResultVo> subscriber) {
        return actionApi.complete(actionCompleteVo)
                .compose(ViewClickUtil.<ActionResultVo>ioToMainTransformer())
                .subscribe(subscriber);
    }
}
