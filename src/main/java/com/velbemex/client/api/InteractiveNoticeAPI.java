/*
 * Reads one unread interactive-notice count from the server, with no parameters.
 */
package com.velbemex.client.api;

import rx.Observable;

import retrofit2.http.GET;

public interface InteractiveNoticeAPI {

    @GET("/1bPlus-web/api/miniprogInteractNotice/v3/appCountNotRead")
    Observable<Integer> countNotRead();

}
