/*
 * Retrofit interface for action endpoints: checking whether the current user has joined, looking
 * up an action, paging history and in-progress actions, completing one, and fetching new-user
 * tasks. Each method returns an RxJava 1 Observable, which sends its request only when subscribed.
 * Because the paths start with "/", they resolve from the base URL's host root.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.ActionCompleteVo;
import com.velbemex.client.entity.ActionResultVo;
import com.velbemex.client.entity.ActionVo;

import java.util.List;
import java.util.Map;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ActionAPI {

	@GET("/1bPlus-web/api/action/haveIJoin")
	Observable<Boolean> haveIJoin(@Query("actionName") String actionName);

	@GET("/1bPlus-web/api/action/findByName")
	Observable<ActionVo> findByName(@Query("name") String name, @Query("fetchJoin") boolean fetchJoin);

	@GET("/1bPlus-web/api/action/findHistoryAndInProgress")
	Observable<List<ActionVo>> findHistoryAndInProgress(@Query("page") int page);
	
	/**
	 * The ActionCompleteVo is serialized by the configured converter and sent as the POST body.
	 */
	@POST("/1bPlus-web/api/action/complete")
	Observable<ActionResultVo> complete(@Body ActionCompleteVo actionCompleteVo);

	@GET("/1bPlus-web/api/action/getNewUserTask")
	Observable<Map<String, String>> getNewUserTask();

}
