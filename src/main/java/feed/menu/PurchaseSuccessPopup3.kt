/*
 * A selection-type SelectableItem for a purchase result, with a title, a hint and two buttons
 * tinted theme_red_purchase; it matches PurchaseSuccessPopup22 except for the title string
 * resource. Clicks go only to the nullable FeedDetailView, left to refreshView and right to
 * showLoading, and the viewer is not notified.
 */
package feed.menu

import android.widget.TextView
import app.checkout.FeedDetailView
import app.feed.popup.SelectableItem
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.base.callback.ViewCallback
import org.jetbrains.anko.textColor

class PurchaseSuccessPopup3(viewer: ViewCallback, listener6: FeedDetailView?) : SelectableItem(viewer) {

    /**
     * Read when a button is clicked, so a null value makes both clicks do nothing.
     */
    var listener6 = listener6

    override fun bindLabel(view: TextView) {
        view.text = ViewFormatUtils.getString(R.string.feed_pop_purchase_sucess)
    }

    override fun getHint()= ViewFormatUtils.getString(R.string.feed_pop_purchase_sucess_content)

    override fun getActionType()= selection

    override fun bindViews(viewLeft: TextView, viewRight: TextView) {
        viewLeft.text = ViewFormatUtils.getString(R.string.component_bottom_txt6)
        viewRight.text = ViewFormatUtils.getString(R.string.component_bottom_txt7)

        viewLeft.textColor = ViewFormatUtils.getColor(R.color.theme_red_purchase)
        viewRight.textColor = ViewFormatUtils.getColor(R.color.theme_red_purchase)

        viewLeft.setOnClickListener {
            listener6?.refreshView()
        }
        viewRight.setOnClickListener {
            listener6?.showLoading()
        }
    }
}
