/*
 * Declares one Retrofit GET call that fetches the in-progress list as strings.
 */
package com.velbemex.client.api;

import java.util.List;

import rx.Observable;

import retrofit2.http.GET;

public interface ActivityZhengxuanAPI {


    @GET("/1bPlus-web/api/activityZhengxuan/inProgress")
    Observable<List<String>> inProgress();

}
