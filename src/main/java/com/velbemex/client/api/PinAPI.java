/*
 * Declares the Retrofit endpoints for creating, loading, moving, tagging, scoring and deleting
 * pins. Each returns an RxJava 1 Observable that issues its request when subscribed. Every path
 * starts with a slash, so Retrofit resolves it against the host root of the base URL and drops any
 * path the base URL carries. The listing methods page in different ways: most take a page number,
 * loadByFolder takes an offset and loadByCreateDateDesc takes a date string. Null boxed query or
 * part values are left out of the request, while primitive ints are always sent.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.FeedCategory;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.StatusCode;

import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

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
    /**
     * Sends a multipart body made of the PartMap entries, each keyed by its part name, plus the
     * named parts. Width and height go in the URL query instead, as one repeated parameter per
     * list element. Because coverIndex is a primitive, it is always a part, so the body is never
     * empty even when the map is empty and the other parts are null.
     */
    @Multipart
    @POST("/1bPlus-web/api/pin/add")
    Observable<PinVo> add(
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
     * A null pinId makes Retrofit throw while building the request, because path values must not
     * be null; this holds for every Path parameter in this interface.
     */
    @DELETE("/1bPlus-web/api/pin/v2/delete/{pinId}")
    Observable<Void> deletePin(
            @Path("pinId") Long pinId);

    /*管理员删除pin*/
    @DELETE("/1bPlus-web/api/pin/delete/admin/{pinId}")
    Observable<Void> deletePinAdmin(
            @Path("pinId") Long pinId);

    @GET("/1bPlus-web/api/pin/load/{pinId}")
    Observable<PinVo> loadPinById(
            @Path("pinId") Long pinId);

    /**
     * This V2 listing of a user's original pins sends no feedType filter; the deprecated
     * loadOriginalByUser below takes one.
     */
    @GET("/1bPlus-web/api/pin/v2/loadOriginalByUser")
    Observable<List<PinVo>> loadOriginalByUserV2(
            @Query("userId") Long userId,
            @Query("page") int page);

    /**
     * Each FeedType in the list becomes its own feedType[] query parameter, turned into a string
     * by Retrofit's string converter (toString unless a converter factory supplies another). An
     * empty or null list adds no parameter.
     */
    @GET("/1bPlus-web/api/pin/loadHomePage")
    Observable<List<PinVo>> loadHomePage(
            @Query("page") int page,
            @Query("feedType[]") List<FeedType> feedType);

    @Deprecated
    @GET("/1bPlus-web/api/pin/loadOriginalByUser")
    Observable<List<PinVo>> loadOriginalByUser(
            @Query("userId") Long userId, @Query("page") int page,
            @Query("feedType[]") List<FeedType> feedType);

    @GET("/1bPlus-web/api/pin/loadByUser")
    Observable<List<PinVo>> loadByUser(
            @Query("userId") Long userId,
            @Query("page") int page,
            @Query("feedType[]") List<FeedType> feedType);

    /**
     * Pages by a date string that is passed as is, not by a page number.
     */
    @GET("/1bPlus-web/api/pin/loadByCreateDateDesc")
    Observable<List<PinVo>> loadByCreateDateDesc(
            @Query("fromDate") String fromDate,
            @Query("feedType[]") List<FeedType> feedType);

    /**
     * Pages by offset rather than by page number.
     */
    @GET("/1bPlus-web/api/pin/loadByFolder")
    Observable<List<PinVo>> loadByFolder(
            @Query("folderId") Long folderId,
            @Query("offset") int offset,
            @Query("feedType[]") List<FeedType> feedType);

    @GET("/1bPlus-web/api/pin/countByUser")
    Observable<Integer> countByUser(
            @Query("userId") Long userId,
            @Query("feedType[]") List<FeedType> feedType);

    @GET("/1bPlus-web/api/pin/countOriginalByUser")
    Observable<Integer> countOriginalByUser(
            @Query("userId") Long userId,
            @Query("feedType[]") List<FeedType> feedType);

    /**
     * The target folder is sent under the name folderId here, while move sends it as toFolderId.
     */
    @POST("/1bPlus-web/api/pin/addFromOthers")
    Observable<Long> addfromOthers(
            @Query("pinId") Long pinId,
            @Query("folderId") Long ToFolderId);

    /*将帖子移动到目标folder*/
    @POST("/1bPlus-web/api/pin/move")
    Observable<StatusCode> move(
            @Query("pinId") Long pinId,
            @Query("toFolderId") Long ToFolderId);

    @GET("/1bPlus-web/api/pin/loadByFeedCategory")
    Observable<List<PinVo>> loadByFeedCategory(
            @Query("page") int page,
            @Query("feedCategory") FeedCategory category);


    @PUT("/1bPlus-web/api/pin/update/tag")
    Observable<Void> updateTag(
            @Query("pinId") Long pinId,
            @Query("tag") String tagList);


    @PUT("/1bPlus-web/api/pin/update/score")
    Observable<Void> updateScore(
            @Query("pinId") Long pinId,
            @Query("score") int score);

    /*管理员更换帖子封面图*/
    @PUT("/1bPlus-web/api/pin/admin/replaceCoverImg/{pinId}")
    Observable<Boolean> replaceCoverImg(
            @Path("pinId") Long pinId,
            @Body String cover);

    /**
     * A POST that carries only query parameters; the reply is decoded into a map of string keys to
     * sets of ids.
     */
    @POST("/1bPlus-web/api/pin/fetchLikeAndFollow")
    Observable<Map<String, Set<Long>>> fetchLikeAndFollow(
            @Query("feedIds[]") List<Long> feedIds,
            @Query("userIds[]") List<Long> userIds);
}
