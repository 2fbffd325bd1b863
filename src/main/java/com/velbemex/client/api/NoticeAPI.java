/*
 * Declares the notice queries: the user's own notices, filtered by one or more notice types, feed
 * types and a fromDate to toDate window, and system notices, each with a list call and a count
 * call. Dates are passed as strings, so the caller sets their format.
 */
package com.velbemex.client.api;

import androidx.annotation.Nullable;

import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.NoticeListVo;
import com.velbemex.client.entity.NoticeType;
import com.velbemex.client.entity.NoticeVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * findMyNoticeByTypeNeo calls the v2 path and returns a NoticeListVo, while
 * findMyNoticeByTypeWithFeedType sends the same parameters to the older path and gets a plain
 * list. In the v2 call feedTypes may be null, which leaves feedTypes[] out. countMyNoticeByType
 * takes one noticeType; countMyNoticeByTypes sends one noticeTypes[] parameter per list element.
 */
public interface NoticeAPI {


    /**
     * 我的消息 根据types查询
     */
    @GET("/1bPlus-web/api/notice/v2/findMyNoticeByType")
    Observable<NoticeListVo> findMyNoticeByTypeNeo(@Query("noticeType") NoticeType types,
                                                    @Query("fromDate") String fromDate,
                                                    @Query("toDate") String toDate,
                                                    @Nullable @Query("feedTypes[]") List<FeedType> feedTypes);


    /**
     * 查询我的消息
     */
    @GET("/1bPlus-web/api/notice/findMyNotice")
    Observable<List<NoticeVo>> findMyNotice(@Query("fromDate") String fromDate, @Query("toDate") String toDate, @Query("feedTypes[]") List<FeedType> feedTypes);

    /**
     * 查询系统消息
     */
    @GET("/1bPlus-web/api/notice/findSystemNotice")
    Observable<List<NoticeVo>> findSystemNotice(@Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * 统计我的消息
     */
    @GET("/1bPlus-web/api/notice/countMyNoticeByType")
    Observable<Integer> countMyNoticeByType(@Query("noticeType") NoticeType type, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * 统计我的消息
     */
    @GET("/1bPlus-web/api/notice/countMyNoticeByTypes")
    Observable<Integer> countMyNoticeByTypes(@Query("noticeTypes[]") List<NoticeType> types, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * 统计
     */
    @GET("/1bPlus-web/api/notice/countSystemNotice")
    Observable<Integer> countSystemNotice(@Query("fromDate") String fromDate, @Query("toDate") String toDate);


    /**
     * 我的消息 根据types查询
     */
    @GET("/1bPlus-web/api/notice/findMyNoticeByType")
    Observable<List<NoticeVo>> findMyNoticeByTypeWithFeedType(@Query("noticeType") NoticeType types, @Query("fromDate") String fromDate, @Query("toDate") String toDate, @Query("feedTypes[]") List<FeedType> feedTypes);


}
