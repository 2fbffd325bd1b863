/*
 * Adds a resource for sharing or for membership from the same create object. It also counts
 * resources, pages through them with an optional title filter, or reads one with its attachments.
 */
package com.velbemex.client.api;

import java.util.List;

import rx.Observable;

import kt.bean.KtMyResourceCreateVo;
import kt.bean.KtMyResourceViewVo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MyResourceAPI {

    @POST("/1bPlus-web/api/myResource/addForShare")
    Observable<Long> myResourceAddForShare(@Body KtMyResourceCreateVo vo);

    @POST("/1bPlus-web/api/myResource/addForMember")
    Observable<Long> myResourceAddForMember(@Body KtMyResourceCreateVo vo);

    @GET("/1bPlus-web/api/myResource/count")
    Observable<Integer> myResourceCount();

    /**
     * A null title drops the filter from the query, while page is always sent.
     */
    @GET("/1bPlus-web/api/myResource/list")
    Observable<List<KtMyResourceViewVo>> myResourceList(@Query("page") int page,
                                                         @Query("title") String title);

    @GET("/1bPlus-web/api/myResource/find/{id}")
    Observable<KtMyResourceViewVo> myResourceFindAttachments(@Path("id") long id);
}
