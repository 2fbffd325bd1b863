/*
 * A typeSecond SelectableItem with its own title and label. Its left and right buttons call
 * onMemberChanged and onAddressChanged on the nullable PreviewListener.
 */
package feed.menu

import android.widget.TextView
import app.checkout.PreviewListener
import app.feed.popup.SelectableItem
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.base.callback.ViewCallback

class ProbationMemberPopup(viewer: ViewCallback, listener2:PreviewListener?) : SelectableItem(viewer) {

    var listener2 = listener2

    override fun bindLabel(view: TextView) {
        view.text = ViewFormatUtils.getString(R.string.feed_pop_probation_title6)
    }

    override fun getActionType()= typeSecond

    override fun getLabel()= ViewFormatUtils.getString(R.string.feed_pop_probation_member)

    override fun bindViews(viewLeft: TextView, viewRight: TextView) {
        viewLeft.text = ViewFormatUtils.getString(R.string.component_bottom_txt3)
        viewRight.text = ViewFormatUtils.getString(R.string.component_bottom_txt4)

        viewLeft.setOnClickListener {
            // viewer.onShow runs first and still runs when listener2 is null, so the viewer hears
            // of each click whether or not a listener is set.
            viewer.onShow()
            listener2?.onMemberChanged()
        }
        viewRight.setOnClickListener {
            viewer.onShow()
            listener2?.onAddressChanged()
        }
    }
}
