/*
 * Slide-gesture guide for the picture selector that plays an animated GIF hint and closes when its
 * close icon is tapped, clearing the stored guide preference first. Both lateinit fields are
 * assigned in onInitViews, so they must not be read before that runs.
 */
package kt.widget.pop

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class PictureSelectorSlideGuidePop(context: Context):BasicFunctionPopWindow(context) {

    lateinit var imageView:ImageView
    lateinit var closeBtn:ImageView

    override fun shouldSetBackground(): Boolean {
        return false
    }

    override fun onInitViews() {
        super.onInitViews()
        imageView = (mRootView.findViewById<View>(R.id.gif_tip)) as ImageView
        closeBtn = (mRootView.findViewById<View>(R.id.tip_close)) as ImageView
        // asGif makes Glide decode the drawable as an animated GIF, and high priority moves this
        // load ahead of lower-priority requests queued in Glide.
        val requestBuilder = Glide.with(mContext).asGif().load(R.drawable.picture_selector_slide_guide)
                .priority(Priority.HIGH)
        requestBuilder.into(imageView)
        closeBtn.setOnClickListener {
            // The preference is cleared before dismissing. This is a plain click listener, not the
            // debounced one the other buttons use.
            AppPreferences.clearPictureSelectorGuide()
            dismissWithAnimation()
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.picture_selector_tips
    }
}
