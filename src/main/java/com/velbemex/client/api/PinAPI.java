package com.velbemex.client.api;

import com.velbemex.client.entity.FeedCategory;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.StatusCode;

import java.util.List;
import java.util.Map;
import java.util.Set;

import k.e_2;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PinAPI {
    @Multipart
    @POST("/1bPlus-web/api/pin/add")
    e_2<PinVo> add(
            @PartMap Map<String, RequestBody> param,
            @Part("desc") String desc,
            @Part("folderId") Long folderId,
            @Part("title") String title,
            @Part("tag") String tag,
            @Part("coverIndex") int coverIndex,
            @Query("width") List<Integer> widthMap,
            @Query("height") List<Integer> heightMap,
            @Part("description") List<String> description);

    /**
     * Retrofit throws when the call is built if pinId is null, because path values must not be
     * null. The same rule holds for every {pinId} route in this interface.
     */
    @DELETE("/1bPlus-web/api/pin/v2/delete/{pinId}")
    e_2<Void> deletePin(
            @Path("pinId") Long pinId);

    /*管理员删除pin*/
    @DELETE("/1bPlus-web/api/pin/delete/admin/{pinId}")
    e_2<Void> deletePinAdmin(
            @Path("pinId") Long pinId);

    @GET("/1bPlus-web/api/pin/load/{pinId}")
    e_2<PinVo> loadPinById(
            @Path("pinId") Long pinId);

    /**
     * Unlike the deprecated loadOriginalByUser, this takes no feedType filter.
     */
    @GET("/1bPlus-web/api/pin/v2/loadOriginalByUser")
    e_2<List<PinVo>> loadOriginalByUserV2(
            @Query("userId") Long userId,
            @Query("page") int page);

    /**
     * Each FeedType is sent as its own feedType[] param, with the brackets as part of the key. An
     * empty or null list sends none.
     */
    @GET("/1bPlus-web/api/pin/loadHomePage")
    e_2<List<PinVo>> loadHomePage(
            @Query("page") int page,
            @Query("feedType[]") List<FeedType> feedType);

    @Deprecated
    @GET("/1bPlus-web/api/pin/loadOriginalByUser")
    e_2<List<PinVo>> loadOriginalByUser(
            @Query("userId") Long userId, @Query("page") int page,
            @Query("feedType[]") List<FeedType> feedType);

    @GET("/1bPlus-web/api/pin/loadByUser")
    e_2<List<PinVo>> loadByUser(
            @Query("userId") Long userId,
            @Query("page") int page,
            @Query("feedType[]") List<FeedType> feedType);

    @GET("/1bPlus-web/api/pin/loadByCreateDateDesc")
    e_2<List<PinVo>> loadByCreateDateDesc(
            @Query("fromDate") String fromDate,
            @Query("feedType[]") List<FeedType> feedType);

    /**
     * Pages by offset, not by page number like the other loaders.
     */
    @GET("/1bPlus-web/api/pin/loadByFolder")
    e_2<List<PinVo>> loadByFolder(
            @Query("folderId") Long folderId,
            @Query("offset") int offset,
            @Query("feedType[]") List<FeedType> feedType);

    @GET("/1bPlus-web/api/pin/countByUser")
    e_2<Integer> countByUser(
            @Query("userId") Long userId,
            @Query("feedType[]") List<FeedType> feedType);

    @GET("/1bPlus-web/api/pin/countOriginalByUser")
    e_2<Integer> countOriginalByUser(
            @Query("userId") Long userId,
            @Query("feedType[]") List<FeedType> feedType);

    /**
     * The target folder goes out as "folderId" here but as "toFolderId" in move(). The keys must
     * stay as they are.
     */
    @POST("/1bPlus-web/api/pin/addFromOthers")
    e_2<Long> addfromOthers(
            @Query("pinId") Long pinId,
            @Query("folderId") Long ToFolderId);

    /*将帖子移动到目标folder*/
    @POST("/1bPlus-web/api/pin/move")
    e_2<StatusCode> move(
            @Query("pinId") Long pinId,
            @Query("toFolderId") Long ToFolderId);

    @GET("/1bPlus-web/api/pin/loadByFeedCategory")
    e_2<List<PinVo>> loadByFeedCategory(
            @Query("page") int page,
            @Query("feedCategory") FeedCategory category);


    @PUT("/1bPlus-web/api/pin/update/tag")
    e_2<Void> updateTag(
            @Query("pinId") Long pinId,
            @Query("tag") String tagList);


    /**
     * score is a primitive, so it is always sent, with 0 when unset.
     */
    @PUT("/1bPlus-web/api/pin/update/score")
    e_2<Void> updateScore(
            @Query("pinId") Long pinId,
            @Query("score") int score);

    /*管理员更换帖子封面图*/
    @PUT("/1bPlus-web/api/pin/admin/replaceCoverImg/{pinId}")
    e_2<Boolean> replaceCoverImg(
            @Path("pinId") Long pinId,
            @Body String cover);

    /**
     * POST with no body. Both id lists travel as repeated query params, so long lists lengthen the
     * URL.
     */
    @POST("/1bPlus-web/api/pin/fetchLikeAndFollow")
    e_2<Map<String, Set<Long>>> fetchLikeAndFollow(
            @Query("feedIds[]") List<Long> feedIds,
            @Query("userIds[]") List<Long> userIds);
}
