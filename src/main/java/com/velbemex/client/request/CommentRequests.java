/*
 * Comment lookups: one by feed with a page number and a queryIT flag, one by a query object. Both
 * pass their arguments to CommentAPI unchanged and route the list through
 * ViewClickUtil.ioToMainTransformer to the subscriber.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.CommentAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.CommentQueryVo;
import com.velbemex.client.entity.CommentVo;

import java.util.List;

/**
 * 跟评论相关的请求
 */
public class CommentRequests {

    private static final CommentAPI commentApi;

    static {
        commentApi = ApiClient.getRetrofit().create(CommentAPI.class);
    }



    /**
     * No check of feedId or page is made here; a null feedId is passed on as is.
     */
    public static rx.Subscription findCommentsByFeed(Long feedId, final int page, boolean queryIT, final ErrorHandlingSubscriber<List<CommentVo>> subscriber) {
        return commentApi.findByFeed(feedId, page, queryIT)
                .compose(ViewClickUtil.<List<CommentVo>>ioToMainTransformer())
                .subscribe(subscriber);

    }

    public static rx.Subscription findCommentsByCondition(CommentQueryVo queryVo, final ErrorHandlingSubscriber<List<CommentVo>> subscriber) {
        return commentApi.findByCondition(queryVo)
                .compose(ViewClickUtil.<List<CommentVo>>ioToMainTransformer())
                .subscribe(subscriber);
    }


}
