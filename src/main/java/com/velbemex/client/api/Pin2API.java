/*
 * Declares calls for creating and managing feeds: multipart uploads of media and link feeds for a
 * folder, an organisation or a kindergarten, linking a feed to a kindergarten and undoing it,
 * detail and paged reads, and move, pin and delete. It also lists e-materials and checks text
 * content. Retrofit omits any named part whose value is null, so optional ids and cover sizes may
 * be null.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.FeedDetailViewVo;
import com.velbemex.client.entity.PinCreateVo;
import com.velbemex.client.entity.PinInFolderViewVo;
import com.velbemex.client.entity.PinMoveVo;
import com.velbemex.client.entity.StatusCode;

import java.util.List;
import java.util.Map;

import rx.Observable;

import kt.bean.KtEMaterialViewVo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * A MultipartBody.Part carries its own headers, including any form name it was built with. Its
 * place in a signature only sets its order in the body, so addUrlFeedForOrgan and addUrlFeedForKg
 * can list the two cover images in opposite order.
 */
public interface Pin2API {

    @POST("/1bPlus-web/api/url/add")
    @Multipart
    Observable<Long> addUrlFeedForOrgan(@Part("url") String url,
                                         @Part("title") String title,
                                         @Part("descs") String descs,
                                         @Part("folderId") Long folderId,
                                         @Part("vCoverImgWidth") Integer vCoverImgWidth,
                                         @Part("vCoverImgHeight") Integer vCoverImgHeight,
                                         @Part("hCoverImgWidth") Integer hCoverImgWidth,
                                         @Part("hCoverImgHeight") Integer hCoverImgHeight,
                                         @Part MultipartBody.Part hCoverImgData,
                                         @Part MultipartBody.Part vCoverImgData);



    /**
     * Sends the same parts as add, except that kid replaces folderId and syncToK, and posts to the
     * kindergarten admin path. widths[], heights[], descs[] and fileTypes[] each go out as one
     * part per element, and coverIndex is a primitive int, so it is always sent. Retrofit rejects
     * a null map, key or value in either PartMap.
     */
    @POST("/1bPlus-web/api/appKindergartenAdmin/addFeed")
    @Multipart
    Observable<Long> addFeed(@PartMap Map<String, RequestBody> photoMap,
                              @PartMap Map<String, RequestBody> videoMap,
                              @Part("desc") String desc,
                              @Part("title") String title,
                              @Part("tag") String tag,
                              @Part("widths[]") List<Integer> widths,
                              @Part("heights[]") List<Integer> heights,
                              @Part("descs[]") List<String> descs,
                              @Part("coverIndex") int primaryFileIndex,
                              @Part("fileTypes[]")  List<String> fileTypes,
                              @Part("platform") String platform,
                              @Part MultipartBody.Part vCoverImgData,
                              @Part("kFolderId") Long kFolderId,
                              @Part("hCoverImgWidth") Integer hCoverImgWidth,
                              @Part("hCoverImgHeight") Integer hCoverImgHeight,
                              @Part("kid") Long kid);

    /**
     * Kindergarten counterpart of addUrlFeedForOrgan: same url, title, descs and cover size parts,
     * with kid and kFolderId in place of folderId.
     */
    @POST("/1bPlus-web/api/appKindergartenAdmin/addUrl")
    @Multipart
    Observable<Long> addUrlFeedForKg(@Part("url") String url,
                                      @Part("title") String title,
                                      @Part("descs") String descs,
                                      @Part("kid") Long kid,
                                      @Part("kFolderId") Long kFolderId,
                                      @Part("vCoverImgWidth") Integer vCoverImgWidth,
                                      @Part("vCoverImgHeight") Integer vCoverImgHeight,
                                      @Part("hCoverImgWidth") Integer hCoverImgWidth,
                                      @Part("hCoverImgHeight") Integer hCoverImgHeight,
                                      @Part MultipartBody.Part vCoverImgData,
                                      @Part MultipartBody.Part hCoverImgData);

    /**
     * Sends feedId, kid and kFolderId as multipart parts alongside one cover image and its size;
     * cancelRelateToKindergarten posts only feedId as a query parameter, with no body.
     */
    @POST("/1bPlus-web/api/pin/v2/relateToKindergarten")
    @Multipart
    Observable<Void> relateToKindergarten(@Part("feedId") Long feedId, @Part("kid") Long kid, @Part("kFolderId") Long kFolderId, @Part("hCoverImgWidth") Integer hCoverImgWidth, @Part("hCoverImgHeight") Integer hCoverImgHeight, @Part MultipartBody.Part hCoverImgData);



    @POST("/1bPlus-web/api/appKindergartenAdmin/cancelRelateToKindergarten")
    Observable<Void> cancelRelateToKindergarten(@Query("feedId") long feedId);




    /**
     * 创建动态
     */
    @POST("/1bPlus-web/api/pin/v2/add")
    @Multipart
    Observable<Long> add(@PartMap Map<String, RequestBody> photoMap,
                          @PartMap Map<String, RequestBody> videoMap,
                          @Part("desc") String desc,
                          @Part("folderId") Long folderId,
                          @Part("title") String title,
                          @Part("tag") String tag,
                          @Part("coverIndex") int primaryFileIndex,
                          @Part("widths[]") List<Integer> widths,
                          @Part("heights[]") List<Integer> heights,
                          @Part("descs[]") List<String> descs,
                          @Part("fileTypes[]")  List<String> fileTypes,
                          @Part("platform") String platform,
                          @Part MultipartBody.Part vCoverImgData,
                          @Part("syncToK") boolean syncToK,
                          @Part("kFolderId") Long kFolderId,
                          @Part("hCoverImgWidth") Integer hCoverImgWidth,
                          @Part("hCoverImgHeight") Integer hCoverImgHeight);

    /**
     * Detail uses the v3 path while the other pin calls use v2; pinId is a primitive long, so it
     * can't be null.
     */
    @GET("/1bPlus-web/api/pin/v3/findFeedDetail/{pinId}")
    Observable<FeedDetailViewVo> findFeedDetail(@Path("pinId") long pinId);

    /**
     * findByFolder puts the folder id in the path and findByUser sends userId as a query
     * parameter; both page with an int and return PinInFolderViewVo items.
     */
    @GET("/1bPlus-web/api/pin/v2/findByFolder/{folder}")
    Observable<List<PinInFolderViewVo>> findByFolder(@Path("folder") long folder, @Query("page") int page);

    @GET("/1bPlus-web/api/pin/v2/findByUser")
    Observable<List<PinInFolderViewVo>> findByUser(@Query("userId") long userId, @Query("page") int page);

    /**
     * Returns a StatusCode instead of a Boolean; Retrofit rejects a null PinMoveVo before sending.
     */
    @POST("/1bPlus-web/api/pin/v2/move")
    Observable<StatusCode> pinMove(@Body PinMoveVo vo);

    /**
     * PIN至素材或素材库
     */
    @POST("/1bPlus-web/api/pin/v2/pin")
    Observable<Long> pinPin(@Body PinCreateVo vo);

    @DELETE("/1bPlus-web/api/pin/v2/delete/{pinId}")
    Observable<Boolean> pinDelete(@Path("pinId") long pinId);


    @GET("/1bPlus-web/api/eMaterial/findAll")
    Observable<List<KtEMaterialViewVo>> findEMaterial(@Query("page") int page);


    /**
     * 检查文字内容合法性
     */
    @POST("/1bPlus-web/api/pin/v2/checkIllegalContent")
    @Multipart
    Observable<StatusCode> checkIllegalContent(@PartMap Map<String, String> photoMap, @Part("descs[]") List<String> descs);


}
