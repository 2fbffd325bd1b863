package com.velbemex.client.api;

import com.velbemex.client.entity.ActionCompleteVo;
import com.velbemex.client.entity.ActionResultVo;
import com.velbemex.client.entity.ActionVo;

import java.util.List;
import java.util.Map;

import k.e_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ActionAPI {

	@GET("/1bPlus-web/api/action/haveIJoin")
	e_2<Boolean> haveIJoin(@Query("actionName") String actionName);

	@GET("/1bPlus-web/api/action/findByName")
	e_2<ActionVo> findByName(@Query("name") String name, @Query("fetchJoin") boolean fetchJoin);

	@GET("/1bPlus-web/api/action/findHistoryAndInProgress")
	e_2<List<ActionVo>> findHistoryAndInProgress(@Query("page") int page);
	
	@POST("/1bPlus-web/api/action/complete")
	e_2<ActionResultVo> complete(@Body ActionCompleteVo actionCompleteVo);

	/**
	 * Takes no parameters; the response is a plain string-to-string map.
	 */
	@GET("/1bPlus-web/api/action/getNewUserTask")
	e_2<Map<String, String>> getNewUserTask();

}
