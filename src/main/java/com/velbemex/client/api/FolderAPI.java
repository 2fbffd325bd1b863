/*
 * Retrofit interface for user folders: counting and listing them by user, with or without paging,
 * adding, loading, updating and deleting folders, and the v2 detail, user page, pin and unpin
 * calls. Ids go in the query string or in the path depending on the endpoint. Every method returns
 * a lazy RxJava 1 Observable.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.FolderDetailPageViewVo;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.entity.UserFolderPageViewVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FolderAPI {
    
    @GET("/1bPlus-web/api/folder/countByUser")
    Observable<Integer> countByUser(@Query("userId") Long userId);

    /**
     * Loads a user's folders without a page parameter; loadByUserP below is the paged form on a
     * separate path.
     */
    @GET("/1bPlus-web/api/folder/loadByUser")
    Observable<List<FolderVo>> loadByUser(@Query("userId") Long userId);

    @GET("/1bPlus-web/api/folder/loadByUserP")
    Observable<List<FolderVo>> loadByUserP(@Query("userId") Long userId, @Query("page") int page);

    /**
     * Posts the FolderVo and emits the folder the server returns as a FolderVo.
     */
    @POST("/1bPlus-web/api/folder/add")
    Observable<FolderVo> add(@Body FolderVo folderVo);

    @GET("/1bPlus-web/api/folder/loadById")
    Observable<FolderVo> loadById(@Query("folderId") Long folderId);
    
    @PUT("/1bPlus-web/api/folder/updateInfo")
    Observable<Void> updateInfo(@Body FolderVo folderVo);

    /**
     * Uses HTTP DELETE with folderId in the query string and returns no body.
     */
    @DELETE("/1bPlus-web/api/folder/deleteMyFolder")
    Observable<Void> deleteMyFolder(@Query("folderId") Long folderId);
    
    /**
     * page is an Integer, so passing null leaves it out of the query.
     */
    @GET("/1bPlus-web/api/folder/v2/loadFolderDetail")
    Observable<FolderDetailPageViewVo> loadFolderDetail(@Query("folderId") Long folderId, @Query("page") Integer page);

    /**
     * userId is a path segment here, while the older folder calls send it as a query value.
     */
    @GET("/1bPlus-web/api/folder/v2/loadUserFolder/{userId}")
    Observable<UserFolderPageViewVo> loadUserFolder(@Path("userId") Long userId);

    /**
     * Pinning emits a Long while unPinFolder emits a Boolean, so callers handle the two results
     * differently.
     */
    @POST("/1bPlus-web/api/folder/v2/pin/{folderId}")
    Observable<Long> pinFolder(@Path("folderId") Long folderId);

    @POST("/1bPlus-web/api/folder/v2/unPin/{folderId}")
    Observable<Boolean> unPinFolder(@Path("folderId") Long folderId);
}
