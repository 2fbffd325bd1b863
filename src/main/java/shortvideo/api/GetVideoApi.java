package shortvideo.api;

import com.velbemex.client.entity.VideoViewVo;
import com.velbemex.client.entity.VideoVo;

import java.util.List;

import k.e_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GetVideoApi {
    @POST("/1bPlus-web/api/pin/v2/getVideos")
    e_2<List<VideoViewVo>> getVideos(@Body VideoVo vo);

    /**
     * pinId goes in the query string.
     */
    @GET("/1bPlus-web/api/pin/v2/getVideo")
    e_2<VideoViewVo> getVidioById(@Query("pinId") Long pinId);

    /**
     * The pin id is sent as a bare number in the request body, not wrapped in an object.
     */
    @POST("/1bPlus-web/api/pin/v2/incVideoShareCount")
    e_2<Void> incVideoShareCount(@Body Long pinId);
}
