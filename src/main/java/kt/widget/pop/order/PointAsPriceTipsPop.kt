/*
 * Tips pop-up that, after the base setup, relabels the confirm view with the order_point_confirm
 * string.
 */
package kt.widget.pop.order

import android.content.Context
import android.widget.TextView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.evtaza.jdkit_library.helper.ViewFormatUtils

class PointAsPriceTipsPop(context: Context) : BasicFunctionPopWindow(context) {

    override fun onInitViews() {
        super.onInitViews();

        // The label is set only when the confirm view is a TextView. Any other view type keeps its
        // layout content.
        if (mConfirm is TextView) {
            val text = ViewFormatUtils.getString(R.string.order_point_confirm)
            ViewUtils.setText(text, mConfirm as TextView)
        }
    }

    override fun getLayoutId(): Int = R.layout.pop_order_point_as_price_tips
}
