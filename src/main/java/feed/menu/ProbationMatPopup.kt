/*
 * A SelectableItem with a title, a label and the typeSecond action type. Its two buttons forward
 * clicks to the PreviewListener: left to onMemberChanged, right to onAddressChanged. Unlike the
 * member variant, neither click calls viewer.onShow.
 */
package feed.menu

import android.widget.TextView
import app.checkout.PreviewListener
import app.feed.popup.SelectableItem
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.base.callback.ViewCallback

class ProbationMatPopup(viewer: ViewCallback, listener3:PreviewListener?) : SelectableItem(viewer) {

    /**
     * Read at click time, so reassigning it redirects later clicks, and null turns them into
     * no-ops.
     */
    var listener3 = listener3

    override fun bindLabel(view: TextView) {
        view.text = ViewFormatUtils.getString(R.string.feed_pop_probation_title_mat)
    }

    override fun getActionType()= typeSecond

    override fun getLabel()= ViewFormatUtils.getString(R.string.feed_pop_probation_privilege_memberpay_mat)

    override fun bindViews(viewLeft: TextView, viewRight: TextView) {
        viewLeft.text = ViewFormatUtils.getString(R.string.component_bottom_txt3)
        viewRight.text = ViewFormatUtils.getString(R.string.component_bottom_txt4)
        viewLeft.setOnClickListener {
            listener3?.onMemberChanged()
        }
        viewRight.setOnClickListener {
            listener3?.onAddressChanged()
        }
    }
}
