package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PinAPI;

public class PinRequests {

    private static PinAPI pinApi = ApiClient.getRetrofit().create(PinAPI.class);


    /**
     * The only method here with no return value, so the caller gets no handle on the chained call.
     */
    public static void replaceCoverImage(Long id,
                                         String source,
                                         ErrorHandlingSubscriber<Boolean> callback) {
        pinApi.replaceCoverImg(id, source)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    public static k.l_2 updatePinTag(Long pinId,
                                     String tag,
                                     ErrorHandlingSubscriber<Void> callback) {
        return pinApi.updateTag(pinId, tag)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    /**
     * Admin and regular deletes use separate endpoints. Nothing here checks UserSession, so the
     * caller picks by role.
     */
    public static k.l_2 deletePinAsAdmin(Long feedId,
                                         ErrorHandlingSubscriber<Void> callback) {
        return pinApi.deletePinAdmin(feedId)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    public static k.l_2 deletePin(Long feedId, ErrorHandlingSubscriber<Void> callback) {
        return pinApi.deletePin(feedId)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    public static k.l_2 updatePinScore(Long feedId,
                                       int score,
                                       ErrorHandlingSubscriber<Void> callback) {
        // score is forwarded with no range check.
        return pinApi.updateScore(feedId, score)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


}
