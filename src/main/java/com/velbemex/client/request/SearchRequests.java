/*
 * User search requests: queryUser sends a QueryCommonVo and recommendUser sends nothing. Both
 * route a List of UserQueryResult through ViewClickUtil.ioToMainTransformer to the caller's
 * subscriber and return the Subscription.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.SearchV2API;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.QueryCommonVo;
import com.velbemex.client.entity.UserQueryResult;

import java.util.List;

public class SearchRequests {

    private static final SearchV2API searchApi;

    static {
        // Created once at class load and shared by both methods.
        searchApi = ApiClient.getRetrofit().create(SearchV2API.class);
    }


    /**
     * The query object is passed on unchanged; any filtering happens outside this class.
     */
    public static rx.Subscription queryUser(QueryCommonVo queryCommonVo, final ErrorHandlingSubscriber<List<UserQueryResult>> subscriber) {
        return searchApi.queryUser(queryCommonVo)
                .compose(ViewClickUtil.<List<UserQueryResult>>ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static rx.Subscription recommendUser(final ErrorHandlingSubscriber<List<UserQueryResult>> subscriber) {
        return searchApi.recommendUserSearch()
                .compose(ViewClickUtil.<List<UserQueryResult>>ioToMainTransformer())
                .subscribe(subscriber);
    }

}
