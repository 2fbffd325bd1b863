package com.velbemex.client.api;

import com.velbemex.client.entity.AppNoticeVo;

import k.e_2;

import retrofit2.http.GET;

public interface AppNoticeAPI {
    
    /**
     * The path says byVersion, but this method sends no version parameter.
     */
    @GET("/1bPlus-web/api/appNotice/findByVersion")
    e_2<AppNoticeVo> findAppNotice();
    
}
