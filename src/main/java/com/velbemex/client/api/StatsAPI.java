/*
 * Declares the statistics calls: posting a user view or a share as the request body, and reading
 * last week's popular-user data.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.PopUserDataVo;
import com.velbemex.client.entity.ShareStatsVo;
import com.velbemex.client.entity.UserViewStatsVo;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StatsAPI {

    @POST("/1bPlus-web/api/stats/userView/add")
    Observable<Void> addUserView(@Body UserViewStatsVo userView);

    @POST("/1bPlus-web/api/stats/share/add")
    Observable<Void> addShare(@Body ShareStatsVo share);


    /**
     * The cover variant takes no page and uses its own path; the overload below calls the base
     * lastweek path with a page number.
     */
    @GET("/1bPlus-web/api/stats/popUser/lastweek/cover")
    Observable<PopUserDataVo> getPopUser();

    @GET("/1bPlus-web/api/stats/popUser/lastweek")
    Observable<PopUserDataVo> getPopUser(@Query("page") int page);

}
