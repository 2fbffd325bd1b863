/*
 * Static helpers over one video service created when the class loads; each one sends its request,
 * applies the shared transformer, subscribes the caller's subscriber and returns the Subscription
 * so the caller can cancel it.
 */
package shortvideo.api;

import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.VideoViewVo;
import com.velbemex.client.entity.VideoVo;

import java.util.List;

import rx.Subscription;

public class VideoLoader {
    private static final GetVideoApi api= ApiClient.createService(GetVideoApi.class);

    public static Subscription loadVideos(int page, ErrorHandlingSubscriber<List<VideoViewVo>>c){
        // Only the page is set; the other fields of the request keep their defaults.
        VideoVo vo=new VideoVo();
        vo.page=page;
        return  api.getVideos(vo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(c);
    }

    public static Subscription loadVideoById(Long pinId,ErrorHandlingSubscriber<VideoViewVo>c){
        return  api.getVidioById(pinId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(c);
    }
}
