package com.velbemex.client.api;

import com.velbemex.client.entity.AddressVo;

import k.e_2;

import retrofit2.http.GET;

public interface AddressAPI {
    
    /**
     * No id is sent; which address comes back is decided server-side.
     */
    @GET("/1bPlus-web/api/address/getDefaultAddress")
    e_2<AddressVo> getDefaultAddress();

}
