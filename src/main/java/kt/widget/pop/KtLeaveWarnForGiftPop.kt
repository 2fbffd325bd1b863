/*
 * Shows a popup that, on binding, loads two fixed drawables into its warnGift and dismiss images
 * and makes the dismiss image close the popup with its exit animation.
 */
package kt.widget.pop

import android.content.Context
import android.widget.ImageView

import app.image.ImageLoader
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class KtLeaveWarnForGiftPop(context: Context) : BasicFunctionPopWindow(context) {

    override fun bindAll() {
        super.bindAll()
        ImageLoader.loadResId(mContext, R.drawable.leave_warn_gift, mRootView?.findViewById<ImageView>(R.id.warnGift))
        ImageLoader.loadResId(mContext, R.drawable.warn_gift_dismiss, mRootView?.findViewById<ImageView>(R.id.dismiss))
        // mRootView is read with ?. on each lookup, so a null root passes null views to both the
        // loader and the click helper.
        ViewClickUtil.setOnDebouncedClickListener(mRootView?.findViewById<ImageView>(R.id.dismiss),object : ViewClickUtil.ClickAction{
            override fun perform() {
                dismissWithAnimation()
            }
        })
    }

    override fun getLayoutId()= R.layout.pop_leave_warn_for_git
}
