package com.velbemex.client.api;

import com.velbemex.client.entity.CourseViewRecordCreateVo;

import k.e_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CourseViewAPI {

    /**
     * Posts one view record; the response is read as a Long.
     */
    @POST("/1bPlus-web/api/courseView/record")
    e_2<Long> record(@Body CourseViewRecordCreateVo courseViewRecordCreateVo);
}
