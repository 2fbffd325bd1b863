/*
 * Declares the Retrofit search endpoints: full queries, autocomplete suggestions, hot queries,
 * lesson and user searches, and hit recording. Several pairs hit the same path and differ only in
 * result or parameter type, such as List against ArrayList, or a QueryType enum against a raw
 * string. The query value in queryAll is marked encoded, so Retrofit adds it without
 * percent-encoding; the caller must encode it first, or characters such as & or # would split or
 * cut the URL.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.HotQueryVo;
import com.velbemex.client.entity.LessonSearchVo;
import com.velbemex.client.entity.LessonVo;
import com.velbemex.client.entity.QueryResults;
import com.velbemex.client.entity.QueryType;
import com.velbemex.client.entity.QueryV2Results;
import com.velbemex.client.entity.UserQueryResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import kt.bean.KtQueryAllVo;
import kt.bean.KtQueryHitCreateVo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface QueryAPI {
    /*查询所有*/
    @GET("/1bPlus-web/api/query/all")
    Observable<QueryResults> queryAll(@Query("offset") int offset,
                               @Query(encoded = true, value = "query") String query,
                               @Query("baseScore") int baseScore,
                               @Query("tagFilters[]") List<String> tagFilters,
                               @Query("feedTypes[]") List<FeedType> feedTypes);

    /**
     * 自动完成查询自动提示条目
     */
    @GET("/1bPlus-web/api/query/autocomplete")
    Observable<List<String>> autocomplete(
            @Query("query") String query,
            @Query("type") QueryType type);

    /*
   自动完成查询自动提示条目
    */
    @GET("/1bPlus-web/api/query/autocomplete")
    Observable<ArrayList<String>> autocomplete2(
            @Query("query") String query,
            @Query("type") String type);

    /*查询热搜*/
    @GET("/1bPlus-web/api/query/find/hotQuery")
    Observable<List<HotQueryVo>> findPopQuery();

    /*查询热搜*/
    @GET("/1bPlus-web/api/query/find/hotQuery")
    Observable<ArrayList<HotQueryVo>> findPopQuery2();

    /**
     * 查询课程
     */
    @POST("/1bPlus-web/api/query/find/lesson")
    Observable<List<LessonVo>> findLesson(@Body LessonSearchVo queryVo);


    /**
     * A page-numbered user search whose query string Retrofit percent-encodes itself, unlike the
     * one in queryAll.
     */
    @GET("/1bPlus-web/api/query/userWithStats")
    Observable<List<UserQueryResult>> findUserWithStats(@Query("page") int page, @Query("query") String query);


    /**
     * Posts the hit object as the body, serialized by the configured converter, and reads back a
     * Long.
     */
    @POST("/1bPlus-web/api/query/v2/recordHit")
    Observable<Long> recordHit(@Body KtQueryHitCreateVo queryHitVo);

    /**
     * The advertisement flag goes in the URL query, while the search criteria travel as the
     * request body.
     */
    @POST("/1bPlus-web/api/query/v2/all")
    Observable<ArrayList<QueryV2Results>> queryV2All(
            @Query("advertisement") boolean advertisement,
            @Body KtQueryAllVo queryAll);
}
