/*
 * Fetches every home feed content type in one GET, with no parameters or paging.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.HomeFeedContentTypeVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.GET;

public interface HomeFeedContentTypeAPI {
    @GET("/1bPlus-web/api/homeFeedContentType/findAll")
    Observable<List<HomeFeedContentTypeVo>> findAll();
}
