/*
 * Declares one Retrofit GET call that fetches a DailyMemoVo, sending the Java parameter code as
 * adcode together with citycode.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.DailyMemoVo;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DailyMemoAPI {

	@GET("/1bPlus-web/api/dailyMemo/v2/findValid")
	Observable<DailyMemoVo> findValid(@Query("adcode") String code, @Query("citycode") String cityCode);

}
