/*
 * Retrofit interface that registers a device token, binds it to the user, logs it out, and submits
 * device info. All four calls return Void, so subscribers see only success or failure.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.DeviceTokenVo;

import rx.Observable;

import kt.bean.KtDeviceInfoParam;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface DeviceTokenAPI {

    @PUT("/1bPlus-web/api/deviceToken/bindUser")
    Observable<Void> bindUser(@Body DeviceTokenVo param);

    @PUT("/1bPlus-web/api/deviceToken/logout")
    Observable<Void> logout(@Body DeviceTokenVo param);

    @POST("/1bPlus-web/api/deviceToken/register")
    Observable<Void> register(@Body DeviceTokenVo param);

    /**
     * Uses a separate deviceInfo path and a KtDeviceInfoParam body instead of DeviceTokenVo.
     */
    @POST("/1bPlus-web/api/deviceInfo/submit")
    Observable<Void> sendImeiAndDeviceToken(@Body KtDeviceInfoParam param);

}
