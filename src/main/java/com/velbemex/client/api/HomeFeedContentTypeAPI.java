package com.velbemex.client.api;

import com.velbemex.client.entity.HomeFeedContentTypeVo;

import java.util.List;

import reactive.ImageSource;

import retrofit2.http.GET;

public interface HomeFeedContentTypeAPI {
    /**
     * Sends no paging or filter parameter.
     */
    @GET("/1bPlus-web/api/homeFeedContentType/findAll")
    ImageSource<List<HomeFeedContentTypeVo>> findAll();
}
