/*
 * A typeFirst SelectableItem with a title but no getLabel override. Both buttons call
 * viewer.onShow, and only the right one then calls onCouponChanged on the PreviewListener.
 */
package feed.menu

import android.widget.TextView
import app.checkout.PreviewListener
import app.feed.popup.SelectableItem
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.base.callback.ViewCallback

class ProbationTrialPopup(viewer: ViewCallback, listener5: PreviewListener?) : SelectableItem(viewer) {

    /**
     * Nullable and mutable, and read when the right button is clicked, so null skips only the
     * coupon call while onShow still runs.
     */
    var listener5 = listener5

    override fun bindLabel(view: TextView) {
        view.text = ViewFormatUtils.getString(R.string.feed_pop_probation_title)
    }

    override fun getActionType()= typeFirst

    override fun bindViews(viewLeft: TextView, viewRight: TextView) {
        viewLeft.text = ViewFormatUtils.getString(R.string.component_bottom_txt1)
        viewRight.text = ViewFormatUtils.getString(R.string.component_bottom_txt2)
        viewLeft.setOnClickListener {
            viewer.onShow()
        }
        viewRight.setOnClickListener {
            viewer.onShow()
            listener5?.onCouponChanged()
        }
    }
}
