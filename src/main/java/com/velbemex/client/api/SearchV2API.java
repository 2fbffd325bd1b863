/*
 * Declares the V2 search calls, which post a request object as the body and read back a list, plus
 * a recommended-user lookup. queryUser, queryWechatPost and queryEditorRecommend all take a
 * QueryCommonVo, so only the path decides what is searched.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.HomeFeedQueryResult;
import com.velbemex.client.entity.PinQueryResult;
import com.velbemex.client.entity.QueryCommonVo;
import com.velbemex.client.entity.QueryFeedVo;
import com.velbemex.client.entity.UserQueryResult;

import java.util.List;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SearchV2API {
    /*查询帖子*/
    @POST("/1bPlus-web/api/query/v2/feed")
    Observable<List<PinQueryResult>> queryFeedResult(@Body QueryFeedVo feedVo);


    /*查询用户*/
    @POST("/1bPlus-web/api/query/v2/user")
    Observable<List<UserQueryResult>> queryUser(@Body QueryCommonVo feedVo);

    /*查询微信文章*/
    @POST("/1bPlus-web/api/query/v2/wechatPost")
    Observable<List<HomeFeedQueryResult>> queryWechatPost(@Body QueryCommonVo feedVo);


    /*查询编辑推荐*/
    @POST("/1bPlus-web/api/query/v2/editorRecommend")
    Observable<List<HomeFeedQueryResult>> queryEditorRecommend(@Body QueryCommonVo feedVo);

    /**
     * Uses the same path as RecommendAPI.recommendUserSearch but decodes the reply as
     * UserQueryResult rather than UserRecommendVo, giving a second typed view of one response.
     */
    @GET("/1bPlus-web/api/recommend/user/search")
    Observable<List<UserQueryResult>> recommendUserSearch();
}
