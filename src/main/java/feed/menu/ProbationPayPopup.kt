package feed.menu

import android.widget.TextView
import app.checkout.PreviewListener
import app.feed.popup.SelectableItem
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.base.callback.ViewCallback

class ProbationPayPopup(viewer: ViewCallback, listener4:PreviewListener?) : SelectableItem(viewer) {

    var listener4 = listener4

    override fun bindLabel(view: TextView) {
        view.text = ViewFormatUtils.getString(R.string.feed_pop_probation_title5)
    }

    /**
     * This action type is shared with the member and mat popups.
     */
    override fun getActionType()= typeSecond

    override fun getLabel()= ViewFormatUtils.getString(R.string.feed_pop_probation_privilege_memberpay)

    /**
     * The left button has its own text and triggers onRefresh rather than onMemberChanged; the
     * right matches the member popup. Both call viewer.onShow before the nullable listener4.
     */
    override fun bindViews(viewLeft: TextView, viewRight: TextView) {
        viewLeft.text = ViewFormatUtils.getString(R.string.component_bottom_txt5)
        viewRight.text = ViewFormatUtils.getString(R.string.component_bottom_txt4)
        viewLeft.setOnClickListener {
            viewer.onShow()
            listener4?.onRefresh()
        }
        viewRight.setOnClickListener {
            viewer.onShow()
            listener4?.onAddressChanged()
        }
    }
}
