package com.velbemex.client.api;

import com.velbemex.client.entity.UserInviteVo;

import java.util.List;

import reactive.ImageSource;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserInviteAPI {
    @GET("/1bPlus-web/api/userInvite/countByFromUser")
    ImageSource<Integer> count(@Query("fromUserId") Long fromUserId);

    @GET("/1bPlus-web/api/userInvite/findByFromUser")
    ImageSource<List<UserInviteVo>> find(@Query("fromUserId") Long fromUserId, @Query("page") int page);
}
