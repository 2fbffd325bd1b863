/*
 * Declares one Retrofit GET call that pages buyer shows for a product, filtered by a list of
 * BuyerShowType values.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.BuyerShowType;
import com.velbemex.client.entity.BuyerShowViewVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BuyerShowAPI {

    /**
     * Retrofit repeats a list query once per element; for example, two types are sent as
     * buyerShowTypes[]=A&buyerShowTypes[]=B.
     */
    @GET("/1bPlus-web/api/buyerShow/findByProduct")
    Observable<List<BuyerShowViewVo>> findByProductAndType(@Query("productId") Long productId, @Query("buyerShowTypes[]") List<BuyerShowType> buyerShowTypes, @Query("page") int page);
    
}
