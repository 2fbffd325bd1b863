package com.velbemex.client.api;

import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.LikeParam;
import com.velbemex.client.entity.LikeViewVo;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.UserBasicInfo;
import com.velbemex.client.entity.UserQueryResult;

import java.util.List;

import reactive.ImageSource;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * unLike is overloaded: a Long id uses the path endpoint and a LikeParam uses the body endpoint. A
 * bare null argument will not compile, so cast it to choose one. doILikeFeed, doILikeLesson and
 * doILikeCourse share one URL and differ only in the query name.
 */
public interface LikeAPI {

    /**
     * The three toggle calls differ only in path and query name, and all return Void.
     */
    @POST("/1bPlus-web/api/like/toggle")
    ImageSource<Void> toggleLike(@Query("pinId") Long pinId);

    @POST("/1bPlus-web/api/like/toggle/lesson")
    ImageSource<Void> toggleLikeLesson(@Query("lessonId") Long lessonId);

    @POST("/1bPlus-web/api/like/toggle/course")
    ImageSource<Void> toggleLikeCourse(@Query("courseId") Long courseId);

    /**
     * 赞此帖
     */
    @POST("/1bPlus-web/api/like/likePin/{pinId}")
    ImageSource<Boolean> doLike(@Path("pinId") Long pinId);

    /**
     * 取消赞此帖
     */
    @POST("/1bPlus-web/api/like/unLikePin/{pinId}")
    ImageSource<Boolean> unLike(@Path("pinId") Long pinId);

    /**
     * 赞
     */
    @POST("/1bPlus-web/api/like/v2/like")
    ImageSource<Boolean> like(@Body LikeParam likeParam);

    /**
     * 取消赞
     */
    @POST("/1bPlus-web/api/like/v2/unLike")
    ImageSource<Boolean> unLike(@Body LikeParam likeParam);

    /**
     * 是否赞此帖
     */
    @GET("/1bPlus-web/api/like/find/doILike")
    ImageSource<Boolean> doILikeFeed(@Query("feedId") Long feedId);

    /**
     * 是否赞此视频
     */
    @GET("/1bPlus-web/api/like/find/doILike")
    ImageSource<Boolean> doILikeLesson(@Query("lessonId") Long lessonId);

    /**
     * 是否赞此课程
     */
    @GET("/1bPlus-web/api/like/find/doILike")
    ImageSource<Boolean> doILikeCourse(@Query("courseId") Long courseId);

    /**
     * 此帖被哪些用户赞了
     *
     * @param page  分页参数
     */
    @GET("/1bPlus-web/api/like/find/whoLikeThePin")
    ImageSource<List<UserBasicInfo>> whoLikeThePin(@Query("pinId") Long pinId, @Query("page") int page);

    /**
     * Takes the same pinId and page as whoLikeThePin but returns UserQueryResult instead of
     * UserBasicInfo.
     */
    @GET("/1bPlus-web/api/like/find/whoLikeThePin/v2")
    ImageSource<List<UserQueryResult>> whoLikeThePinV2(@Query("pinId") Long pinId, @Query("page") int page);


    @GET("/1bPlus-web/api/like/countLikedByUser")
    ImageSource<Integer> countLikedByUser(@Query("userId") Long userId);

    /**
     * 此人赞了哪些帖
     */
    @GET("/1bPlus-web/api/like/find/whichPinUserLike")
    ImageSource<List<PinVo>> whichPinUserLike(@Query("userId") Long userId, @Query("page") int page, @Query("feedTypes[]") List<FeedType> feedTypes);

    /**
     * 查询赞过的帖
     */
    @GET("/1bPlus-web/api/like/v2/findUserLike")
    ImageSource<List<LikeViewVo>> findUserLike(@Query("userId") long userId, @Query("page") int page, @Query("likeTypes[]") List<String> likeTypes);

    /**
     * Each likeTypes element becomes its own likeTypes[] parameter, and an empty or null list
     * sends none. Takes the same filters as findUserLike.
     */
    @GET("/1bPlus-web/api/like/v2/countUserLike")
    ImageSource<Integer> countUserLike(@Query("userId") long userId, @Query("likeTypes[]") List<String> likeTypes);

}
