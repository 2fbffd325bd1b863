/*
 * Declares one Retrofit call that sends an AppPopupQueryVo as the POST body and emits the matching
 * popups as an ArrayList of AppPopupViewVo.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.AppPopupQueryVo;
import com.velbemex.client.entity.AppPopupViewVo;

import java.util.ArrayList;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppPopApi {

    @POST("/1bPlus-web/api/appPopup/all")
    Observable<ArrayList<AppPopupViewVo>> appPopAll(@Body AppPopupQueryVo vo);

}
