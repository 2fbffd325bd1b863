/*
 * Full-screen search guide overlay that closes with its animation on any tap on its parent view.
 * It uses a background color of 0, which is fully transparent, and animates the whole content
 * view.
 */
package kt.widget.pop

import android.content.Context
import android.view.View
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.base.BasePopWindow

class KtSearchGuidePop(context: Context):BasePopWindow(context){



    override fun init(context: Context?, level: Int) {
        super.init(context, level)
        // The listener sits on the parent rather than on a button, so a tap anywhere dismisses the
        // guide.
        ViewClickUtil.setOnDebouncedClickListener(this.parent) { dismissWithAnimation() }
    }

    override fun getBackgroundColor(): Int {
       return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_search_guide
    }

    override fun getAnimatedView(): View {
        return contentView
    }

    override fun shouldSetBackground(): Boolean {
        return true
    }
}
