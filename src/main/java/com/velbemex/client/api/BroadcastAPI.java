/*
 * Retrofit interface for broadcasts: looking one up by id, listing its admins, paging all
 * broadcasts, listing today's live ones, and switching mute on or off. Every call is a lazy RxJava
 * 1 Observable that runs when subscribed.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.BroadcastVo;
import com.velbemex.client.entity.LiveAdminVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BroadcastAPI {

    @GET("/1bPlus-web/api/broadcast/find/{id}")
    Observable<BroadcastVo> find(@Path("id") Long id);

    @GET("/1bPlus-web/api/broadcast/admins/{liveId}")
    Observable<List<LiveAdminVo>> findAdmins(@Path("liveId") Long liveId);

    /**
     * The Java parameter isLatestLive is sent under the query name byNow.
     */
    @GET("/1bPlus-web/api/broadcast/findAll")
    Observable<List<BroadcastVo>> findAll(@Query("page") int page, @Query("byNow") boolean isLatestLive);

    @GET("/1bPlus-web/api/broadcast/find/live/today")
    Observable<List<BroadcastVo>> findLiveToday();

    /**
     * The body type is Void, so subscribers learn only whether the PUT succeeded or failed.
     * muteOff works the same way.
     */
    @PUT("/1bPlus-web/api/broadcast/muteOn/{liveId}")
    Observable<Void> muteOn(@Path("liveId") Long liveId);

    @PUT("/1bPlus-web/api/broadcast/muteOff/{liveId}")
    Observable<Void> muteOff(@Path("liveId") Long liveId);
    
}
