/*
 * Loads the pins under one tag, one page at a time, filtered by feed types.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.PinVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TagAPI {
    /**
     * tagName is marked encoded, so Retrofit adds it to the URL unchanged; the caller must
     * percent-encode it first.
     */
    @GET("/1bPlus-web/api/tag/loadPinByTag")
    Observable<List<PinVo>> loadPinByTag(
            @Query(encoded = true, value = "tagName") String tagName,
            @Query("page") int page,
            @Query("feedTypes[]") List<FeedType> feedTypes);

}
