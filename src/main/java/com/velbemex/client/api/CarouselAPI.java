/*
 * Retrofit interface for carousels currently in effect. Its three GET methods fetch by usage
 * alone, by usage plus feed and carousel type filters, or through a v2 path that also takes
 * location codes.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.CarouselType;
import com.velbemex.client.entity.CarouselUsage;
import com.velbemex.client.entity.CarouselVo;
import com.velbemex.client.entity.FeedType;

import java.util.List;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CarouselAPI {

    @GET("/1bPlus-web/api/carousel/findValidNow")
    Observable<List<CarouselVo>> findValidNow(@Query("usages") CarouselUsage carouselUsage);

    /**
     * This overload uses the same path as the one above. Each list is sent as a repeated bracketed
     * query key, and Retrofit leaves out any parameter whose value is null.
     */
    @GET("/1bPlus-web/api/carousel/findValidNow")
    Observable<List<CarouselVo>> findValidNow(@Query("usages") CarouselUsage carouselUsage, @Query("feedTypes[]") List<FeedType> feedTypes, @Query("carouselTypes[]") List<CarouselType> carouselTypes);

    /**
     * adcode and citycode are added as plain query values. Passing null for either one drops it
     * from the request.
     */
    @GET("/1bPlus-web/api/carousel/v2/findValidNow")
    Observable<List<CarouselVo>> findValidNowForRecommend(@Query("usages") CarouselUsage carouselUsage, @Query("feedTypes[]") List<FeedType> feedTypes, @Query("carouselTypes[]") List<CarouselType> carouselTypes,@Query("adcode") String adcode , @Query("citycode")  String citycode);

}
