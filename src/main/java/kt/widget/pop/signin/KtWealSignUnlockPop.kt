/*
 * Announces an unlocked card, putting msg into the title text and showing the given image
 * resource. onInitViews must have bound the views first; otherwise the null-safe calls leave the
 * title and image unset. setUnlockInfo returns the popup for chaining.
 */
package kt.widget.pop.signin

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class KtWealSignUnlockPop(context: Context) : BasicFunctionPopWindow(context) {

    private var titleView: TextView? = null
    private var cardImage: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.pop_weal_sign_unlock
    }

    fun setUnlockInfo(msg: String, image: Int): KtWealSignUnlockPop {
        titleView?.text = "恭喜您获得${msg}领域卡片"
        ViewUtils.setImageResource(cardImage, image)
        return this
    }

    override fun onInitViews() {
        titleView = contentView?.findViewById(R.id.txt_ws_title)
        cardImage = contentView?.findViewById(R.id.img_ws_card)
    }
}
