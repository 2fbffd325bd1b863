/*
 * Applies a successful like or unlike response to one video card by flipping the cached like flag,
 * swapping the star icon, adjusting the count and writing it into the holder's text.
 */
package shortvideo;

import android.annotation.SuppressLint;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.entity.PointType;
import com.velbemex.client.entity.VideoViewVo;
import com.umeng.analytics.MobclickAgent;

class LikeCallback extends ErrorHandlingSubscriber<Void> {
    final ShortVideoAct.VideoPageAdapter listener;
    final VideoViewVo video;
    final ShortVideoAct.VideoViewHolder holder;
    LikeCallback(ShortVideoAct.VideoPageAdapter listener,VideoViewVo video,ShortVideoAct.VideoViewHolder holder){
        this.listener=listener;
        this.video=video;
        this.holder=holder;
    }
    @Override
    @SuppressLint("SetTextI18n")
    public void onSuccess(Void res) {
        // The flag flips only once the request succeeds, so its new value tells which action just
        // finished.
        boolean isLike = (video.like = !video.like);
        if (isLike) {
            listener.loadLocalImageFit(R.drawable.icon_short_video_star,this.holder.starIcon);
            // Only a like awards points and logs the "like" event.
            listener.shortVideoAct.notifyPointEarned(listener.shortVideoAct, PointType.LIKE);
            MobclickAgent.onEvent(listener.shortVideoAct.getApplicationContext(), "like");
            video.likeCount++;

        } else {
            listener.loadLocalImageFit(R.drawable.icon_short_video_unstar,this.holder.starIcon);
            video.likeCount--;
            // Unliking at a count of 0 gives -1, which is clamped back to 0.
            video.likeCount = video.likeCount < 0 ? 0 : video.likeCount;
        }
        this.holder.starCountText.setText("" + video.likeCount);
    }
}
