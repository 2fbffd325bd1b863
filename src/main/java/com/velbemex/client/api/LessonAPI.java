/*
 * Reads one lesson by id, pages through recommended lessons with a flag for including charged
 * lessons, and posts a page-view increment for a lesson.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.LessonVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LessonAPI {

    @GET("/1bPlus-web/api/lesson/find/{id}")
    Observable<LessonVo> find(@Path("id") Long id);

    @GET("/1bPlus-web/api/lesson/find/recommend")
    Observable<List<LessonVo>> findRecommend(@Query("page") int page, @Query("includeChargeLesson") boolean includeChargeLesson);

    /**
     * Returns no body; a null id is rejected by Retrofit, since path values can't be null.
     */
    @POST("/1bPlus-web/api/lesson/incPV/{id}")
    Observable<Void> incPV(@Path("id") Long id);


}
