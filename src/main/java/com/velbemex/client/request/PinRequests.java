/*
 * Edits and deletes pins through one PinAPI: replacing a cover image, changing the tag or score,
 * and deleting through the ordinary or the admin endpoint. Each method calls one endpoint and
 * applies ViewClickUtil.ioToMainTransformer before subscribing the callback.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PinAPI;

public class PinRequests {

    /**
     * Unlike the API fields in the sibling request classes, this one is not final, so it can be
     * reassigned after class load.
     */
    private static PinAPI pinApi = ApiClient.getRetrofit().create(PinAPI.class);


    /**
     * Returns no Subscription; the callback is the only handle on the request.
     */
    public static void replaceCoverImage(Long id,
                                         String source,
                                         ErrorHandlingSubscriber<Boolean> callback) {
        pinApi.replaceCoverImg(id, source)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription updatePinTag(Long pinId,
                                     String tag,
                                     ErrorHandlingSubscriber<Void> callback) {
        return pinApi.updateTag(pinId, tag)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    /**
     * Takes the same kind of feedId as deletePin but goes to the separate admin endpoint; choosing
     * between the two is left to the caller.
     */
    public static rx.Subscription deletePinAsAdmin(Long feedId,
                                         ErrorHandlingSubscriber<Void> callback) {
        return pinApi.deletePinAdmin(feedId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription deletePin(Long feedId, ErrorHandlingSubscriber<Void> callback) {
        return pinApi.deletePin(feedId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription updatePinScore(Long feedId,
                                       int score,
                                       ErrorHandlingSubscriber<Void> callback) {
        return pinApi.updateScore(feedId, score)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


}
