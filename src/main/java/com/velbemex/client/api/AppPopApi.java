package com.velbemex.client.api;

import com.velbemex.client.entity.AppPopupQueryVo;
import com.velbemex.client.entity.AppPopupViewVo;

import java.util.ArrayList;

import k.e_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppPopApi {

    /**
     * The filter goes in the POST body rather than query parameters.
     */
    @POST("/1bPlus-web/api/appPopup/all")
    e_2<ArrayList<AppPopupViewVo>> appPopAll(@Body AppPopupQueryVo vo);

}
