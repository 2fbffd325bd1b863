/*
 * Sends a device position as longitude and latitude, either to read the user's location view or to
 * list kindergartens recommended for that spot. Coordinates travel as strings, so the caller fixes
 * their text format.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.KindergartenRecommendVo;
import com.velbemex.client.entity.UserLocationViewVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LbsAPI {

    @GET("/1bPlus-web/api/lbs/user/location")
    Observable<UserLocationViewVo> location(@Query("longitude") String longitude, @Query("latitude") String latitude);

    @GET("/1bPlus-web/api/lbs/kindergarten/recommendByLocation")
    Observable<List<KindergartenRecommendVo>> recommendByLocation(@Query("longitude") String longitude, @Query("latitude") String latitude);

}
