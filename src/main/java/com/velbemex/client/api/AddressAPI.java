/*
 * Declares one Retrofit GET call that fetches the default AddressVo as an Observable.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.AddressVo;

import rx.Observable;

import retrofit2.http.GET;

public interface AddressAPI {
    
    @GET("/1bPlus-web/api/address/getDefaultAddress")
    Observable<AddressVo> getDefaultAddress();

}
