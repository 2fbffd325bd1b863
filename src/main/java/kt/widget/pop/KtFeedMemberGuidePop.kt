/*
 * Shows the feed member guide as a full-screen popup with a close button. The close icon is loaded
 * from a drawable, and a debounced tap on it dismisses the popup with animation.
 */
package kt.widget.pop

import android.content.Context
import android.widget.ImageView

import app.image.ImageLoader

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class KtFeedMemberGuidePop(context: Context) : BasicFunctionPopWindow(context) {
    override fun getLayoutId(): Int {
        return R.layout.pop_feed_member_guide
    }

    override fun initViews() {
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT; both sizes are set before super.initViews
        // runs.
        width =-1
        height =-1
        super.initViews()
        ImageLoader.loadResId(context, R.drawable.feed_white_close, (contentView?.findViewById<ImageView>(R.id.close_btn)))
    }

    override fun bindAll() {
        super.bindAll()

       // The close button is looked up again here rather than stored, and contentView must already
       // be inflated.
       ViewClickUtil.setOnDebouncedClickListener( contentView?.findViewById<ImageView>(R.id.close_btn),object : ViewClickUtil.ClickAction {
           override fun perform() {
               dismissWithAnimation()

           }

       })

    }

}
