/*
 * Declares two ways to file a report. One is a plain POST whose ReportVo is serialized as the
 * body. The other is a multipart V2 call that puts the report fields in the query and returns a
 * Long.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.ReportReason;
import com.velbemex.client.entity.ReportType;
import com.velbemex.client.entity.ReportVo;

import java.util.Map;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ReportAPI {


    @POST("/1bPlus-web/api/report/add")
    Observable<Void> add(@Body ReportVo report);


    /**
     * pinId and feedId are primitives, so both are always sent. The PartMap must hold at least one
     * entry, because OkHttp will not build a multipart body with no parts.
     */
    @Multipart
    @POST("/1bPlus-web/api/report/v2/add")
    Observable<Long> add(@Query("content") String content, @Query("pinId") long pinId, @Query("feedId") long feedId,
                  @Query("reportType") ReportType reportType, @Query("reason") ReportReason reason,
                  @PartMap Map<String, RequestBody> map);
}
