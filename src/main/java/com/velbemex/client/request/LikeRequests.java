/*
 * Sends like and unlike requests through one LikeAPI and fetches users' likes and a pin's likers.
 * Most methods apply ViewClickUtil.ioToMainTransformer and subscribe the caller's callback.
 * toggleLikeCourse subscribes its own empty subscriber, and fetchPinLikers returns the Observable
 * for the caller to subscribe.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.LikeAPI;
import com.velbemex.client.entity.LikeParam;
import com.velbemex.client.entity.LikeViewVo;
import com.velbemex.client.entity.UserBasicInfo;

import java.util.ArrayList;
import java.util.List;

public class LikeRequests {
    private final static LikeAPI likeApi = ApiClient.getRetrofit().create(LikeAPI.class);


    /**
     * Takes no callback: the result goes to an anonymous subscriber whose onSuccess does nothing.
     * Callers learn nothing of the outcome beyond what ErrorHandlingSubscriber itself does on
     * failure, and only the returned Subscription can stop the request.
     */
    public static rx.Subscription toggleLikeCourse(long courseId) {
        return likeApi.toggleLikeCourse(courseId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                });
    }


    public static rx.Subscription cancelLike(LikeParam likeParam,
                                   ErrorHandlingSubscriber<Boolean> callback) {
        return likeApi.unLike(likeParam)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);

    }


    public static rx.Subscription addLike(LikeParam likeParam,
                                ErrorHandlingSubscriber<Boolean> callback) {
        return likeApi.like(likeParam)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription toggleLike(long id, ErrorHandlingSubscriber<Void> callback) {
        return likeApi.toggleLike(id)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    /**
     * The caller chooses which subject types to list, while countUserLikes always counts the fixed
     * pair "FEED" and "URL". A list and a count agree only when the caller passes that same pair.
     */
    public static rx.Subscription findUserLikes(long userId,
                                      int page,
                                      List<String> subjectType,
                                      ErrorHandlingSubscriber<List<LikeViewVo>> callback) {
        return likeApi.findUserLike(userId,
                page,
                subjectType)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription countUserLikes(long userId,
                                       ErrorHandlingSubscriber<Integer> callback) {
        // A fresh list is built on each call, so no caller shares it with the request.
        List<String> subjectType = new ArrayList<>();
        subjectType.add("FEED");
        subjectType.add("URL");
        return likeApi.countUserLike(userId,
                subjectType)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

    /**
     * Nothing is sent until the caller subscribes; pageNumber is passed through unchanged.
     */
    public static rx.Observable<List<UserBasicInfo>> fetchPinLikers(long pinId, int pageNumber) {
        return likeApi.whoLikeThePin(pinId, pageNumber)
                .compose(ViewClickUtil.ioToMainTransformer());
    }

}
