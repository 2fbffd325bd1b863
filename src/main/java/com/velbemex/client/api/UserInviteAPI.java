/*
 * Declares two Retrofit GET endpoints for invites sent by a user: a count, and one page of the
 * list, both keyed by fromUserId.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.UserInviteVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserInviteAPI {
    @GET("/1bPlus-web/api/userInvite/countByFromUser")
    Observable<Integer> count(@Query("fromUserId") Long fromUserId);

    @GET("/1bPlus-web/api/userInvite/findByFromUser")
    Observable<List<UserInviteVo>> find(@Query("fromUserId") Long fromUserId, @Query("page") int page);
}
