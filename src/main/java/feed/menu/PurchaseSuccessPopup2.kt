/*
 * Fills a two-button selectable popup with a title, a hint and button labels from string
 * resources, using purchase red for both buttons. It matches PurchaseSuccessPopup except for the
 * title resource. The left button reports 0 to listener and the right button reports 1, and
 * getActionType returns the inherited selection.
 */
package feed.menu

import android.widget.TextView
import app.feed.popup.SelectableItem
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.base.callback.ViewCallback
import org.jetbrains.anko.textColor

class PurchaseSuccessPopup2(viewer: ViewCallback) : SelectableItem(viewer) {

    override fun bindLabel(view: TextView) {
        view.text = ViewFormatUtils.getString(R.string.feed_pop_purchase_sucess2)
    }

    override fun getHint(): String {
        return ViewFormatUtils.getString(R.string.feed_pop_purchase_sucess_content)
    }

    /**
     * Returns selection exactly as the base class holds it. Nothing in this class sets it.
     */
    override fun getActionType(): Int {
        return selection
    }

    override fun bindViews(viewLeft: TextView, viewRight: TextView) {
        viewLeft.text = ViewFormatUtils.getString(R.string.component_bottom_txt6)
        viewRight.text = ViewFormatUtils.getString(R.string.component_bottom_txt7)

        viewLeft.textColor = ViewFormatUtils.getColor(R.color.theme_red_purchase)
        viewRight.textColor = ViewFormatUtils.getColor(R.color.theme_red_purchase)

        // listener is read at click time. If it is null, a tap does nothing.
        viewLeft.setOnClickListener { listener?.invoke(0) }
        viewRight.setOnClickListener { listener?.invoke(1) }
    }
}
