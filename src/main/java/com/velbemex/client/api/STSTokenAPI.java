/*
 * Declares the single Retrofit call that fetches an STSToken.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.STSToken;

import rx.Observable;

import retrofit2.http.GET;

public interface STSTokenAPI {
    @GET("/1bPlus-web/api/sts/getToken")
    Observable<STSToken> getToken();
}
