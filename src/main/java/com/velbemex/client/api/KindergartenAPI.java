/*
 * Looks up kindergarten suggestions for a typed keyword, narrowed by province, city and district
 * query parameters; Retrofit leaves out any parameter passed as null.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.KindergartenRecommendVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface KindergartenAPI {

    @GET("/1bPlus-web/api/kindergarten/autocomplete")
    Observable<List<KindergartenRecommendVo>> autocomplete(@Query("keyword") String keyword, @Query("city") String city,@Query("province") String  province,@Query("district") String district);


}
