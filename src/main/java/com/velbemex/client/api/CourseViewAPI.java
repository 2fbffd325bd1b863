/*
 * Declares one Retrofit call that posts a CourseViewRecordCreateVo to record a course view and
 * emits a Long.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.CourseViewRecordCreateVo;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CourseViewAPI {

    @POST("/1bPlus-web/api/courseView/record")
    Observable<Long> record(@Body CourseViewRecordCreateVo courseViewRecordCreateVo);
}
