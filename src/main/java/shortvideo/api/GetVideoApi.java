/*
 * Retrofit endpoints for short videos: a page of videos from a request body, one video by its
 * pinId query, and a share-count increment whose result is empty.
 */
package shortvideo.api;

import com.velbemex.client.entity.VideoViewVo;
import com.velbemex.client.entity.VideoVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GetVideoApi {
    @POST("/1bPlus-web/api/pin/v2/getVideos")
    Observable<List<VideoViewVo>> getVideos(@Body VideoVo vo);

    @GET("/1bPlus-web/api/pin/v2/getVideo")
    Observable<VideoViewVo> getVidioById(@Query("pinId") Long pinId);

    @POST("/1bPlus-web/api/pin/v2/incVideoShareCount")
    Observable<Void> incVideoShareCount(@Body Long pinId);
}
