/*
 * A selection-type SelectableItem for a purchase result, with a title, a hint and two buttons
 * tinted theme_red_purchase. A left click calls refreshView and a right click calls showLoading on
 * the nullable FeedDetailView; neither calls viewer.onShow. It matches PurchaseSuccessPopup3
 * except for the title string.
 */
package feed.menu

import android.widget.TextView
import app.checkout.FeedDetailView
import app.feed.popup.SelectableItem
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.base.callback.ViewCallback
import org.jetbrains.anko.textColor

class PurchaseSuccessPopup22(viewer: ViewCallback, listener7: FeedDetailView?) : SelectableItem(viewer) {

    var listener7 = listener7

    override fun bindLabel(view: TextView) {
        view.text = ViewFormatUtils.getString(R.string.feed_pop_purchase_sucess2)
    }

    override fun getHint()= ViewFormatUtils.getString(R.string.feed_pop_purchase_sucess_content)

    override fun getActionType()= selection

    override fun bindViews(viewLeft: TextView, viewRight: TextView) {
        viewLeft.text = ViewFormatUtils.getString(R.string.component_bottom_txt6)
        viewRight.text = ViewFormatUtils.getString(R.string.component_bottom_txt7)

        // Both buttons get the same color from resources, set through Anko's textColor property.
        viewLeft.textColor = ViewFormatUtils.getColor(R.color.theme_red_purchase)
        viewRight.textColor = ViewFormatUtils.getColor(R.color.theme_red_purchase)

        viewLeft.setOnClickListener {
            listener7?.refreshView()
        }
        viewRight.setOnClickListener {
            listener7?.showLoading()
        }
    }
}
