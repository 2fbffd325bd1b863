/*
 * Fetches the latest start-up advertisement, optionally narrowed by area and city codes, as an
 * RxJava 1 Observable.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.StartUpAdvVo;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StartUpAdvAPI {

    @GET("/1bPlus-web/api/startUpAdv/v2/findLatest")
    Observable<StartUpAdvVo> findLatest();

    /**
     * Null codes are omitted, so findLatest(null, null) requests the same URL as the no-argument
     * overload.
     */
    @GET("/1bPlus-web/api/startUpAdv/v2/findLatest")
    Observable<StartUpAdvVo> findLatest(@Query("adcode") String adcode,@Query("citycode") String citycode);


}
