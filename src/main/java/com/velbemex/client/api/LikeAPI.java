package com.velbemex.client.api;

import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.LikeParam;
import com.velbemex.client.entity.LikeViewVo;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.UserBasicInfo;
import com.velbemex.client.entity.UserQueryResult;

import java.util.List;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * doILikeFeed, doILikeLesson and doILikeCourse all call the same doILike path and differ only in
 * which query name carries the id. The two unLike overloads are chosen by argument type: a Long
 * goes to the pin path endpoint and a LikeParam to the v2 body endpoint.
 */
public interface LikeAPI {

    /**
     * The three toggle calls return no body, so the new like state can't be read from their
     * result.
     */
    @POST("/1bPlus-web/api/like/toggle")
    Observable<Void> toggleLike(@Query("pinId") Long pinId);

    @POST("/1bPlus-web/api/like/toggle/lesson")
    Observable<Void> toggleLikeLesson(@Query("lessonId") Long lessonId);

    @POST("/1bPlus-web/api/like/toggle/course")
    Observable<Void> toggleLikeCourse(@Query("courseId") Long courseId);

    /**
     * 赞此帖
     */
    @POST("/1bPlus-web/api/like/likePin/{pinId}")
    Observable<Boolean> doLike(@Path("pinId") Long pinId);

    /**
     * 取消赞此帖
     */
    @POST("/1bPlus-web/api/like/unLikePin/{pinId}")
    Observable<Boolean> unLike(@Path("pinId") Long pinId);

    /**
     * 赞
     */
    @POST("/1bPlus-web/api/like/v2/like")
    Observable<Boolean> like(@Body LikeParam likeParam);

    /**
     * 取消赞
     */
    @POST("/1bPlus-web/api/like/v2/unLike")
    Observable<Boolean> unLike(@Body LikeParam likeParam);

    /**
     * 是否赞此帖
     */
    @GET("/1bPlus-web/api/like/find/doILike")
    Observable<Boolean> doILikeFeed(@Query("feedId") Long feedId);

    /**
     * 是否赞此视频
     */
    @GET("/1bPlus-web/api/like/find/doILike")
    Observable<Boolean> doILikeLesson(@Query("lessonId") Long lessonId);

    /**
     * 是否赞此课程
     */
    @GET("/1bPlus-web/api/like/find/doILike")
    Observable<Boolean> doILikeCourse(@Query("courseId") Long courseId);

    /**
     * 此帖被哪些用户赞了
     *
     * @param page  分页参数
     */
    @GET("/1bPlus-web/api/like/find/whoLikeThePin")
    Observable<List<UserBasicInfo>> whoLikeThePin(@Query("pinId") Long pinId, @Query("page") int page);

    /**
     * Same pinId and page query as whoLikeThePin, but the v2 path returns UserQueryResult items
     * instead of UserBasicInfo.
     */
    @GET("/1bPlus-web/api/like/find/whoLikeThePin/v2")
    Observable<List<UserQueryResult>> whoLikeThePinV2(@Query("pinId") Long pinId, @Query("page") int page);


    @GET("/1bPlus-web/api/like/countLikedByUser")
    Observable<Integer> countLikedByUser(@Query("userId") Long userId);

    /**
     * 此人赞了哪些帖
     */
    @GET("/1bPlus-web/api/like/find/whichPinUserLike")
    Observable<List<PinVo>> whichPinUserLike(@Query("userId") Long userId, @Query("page") int page, @Query("feedTypes[]") List<FeedType> feedTypes);

    /**
     * 查询赞过的帖
     */
    @GET("/1bPlus-web/api/like/v2/findUserLike")
    Observable<List<LikeViewVo>> findUserLike(@Query("userId") long userId, @Query("page") int page, @Query("likeTypes[]") List<String> likeTypes);

    /**
     * Takes the same userId and likeTypes[] filter as findUserLike but no page, and returns a
     * single total.
     */
    @GET("/1bPlus-web/api/like/v2/countUserLike")
    Observable<Integer> countUserLike(@Query("userId") long userId, @Query("likeTypes[]") List<String> likeTypes);

}
