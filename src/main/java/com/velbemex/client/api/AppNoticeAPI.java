/*
 * Declares one Retrofit GET call that fetches an AppNoticeVo and sends no query parameters.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.AppNoticeVo;

import rx.Observable;

import retrofit2.http.GET;

public interface AppNoticeAPI {
    
    @GET("/1bPlus-web/api/appNotice/findByVersion")
    Observable<AppNoticeVo> findAppNotice();
    
}
