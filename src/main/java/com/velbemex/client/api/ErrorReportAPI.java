/*
 * Declares one Retrofit call that posts an ErrorReportVo as the body and emits a Long.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.ErrorReportVo;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ErrorReportAPI {

    @POST("/1bPlus-web/api/error/add")
    Observable<Long> addErrorReport(@Body ErrorReportVo errorReport);

}
