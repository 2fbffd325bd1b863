/*
 * Declares one Retrofit GET call that fetches a configured text string for the invite-friend table
 * accessory.
 */
package com.velbemex.client.api;

import rx.Observable;

import retrofit2.http.GET;

public interface ConfigAPI {

    @GET("/1bPlus-web/api/generalConfig/public/inviteFriendTableAccessoryText")
    Observable<String> inviteFriendTableAccessoryText();

}
