/*
 * Click action that collapses the hint area of the given row: it hides member_center_hint_wrap and
 * sets its layout width and height to 0.
 */
package kt.beldario.activity.memberids.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil

internal class HintWrapHider(private val holder: BaseViewHolder) : ViewClickUtil.ClickAction {
    override fun perform() {
        // The view is looked up again for each step, and the ?. calls skip a step when the view or
        // its params are absent.
        holder.getView<ConstraintLayout>(R.id.member_center_hint_wrap)?.visibility = View.GONE
        holder.getView<ConstraintLayout>(R.id.member_center_hint_wrap)?.layoutParams?.width = 0
        holder.getView<ConstraintLayout>(R.id.member_center_hint_wrap)?.layoutParams?.height = 0
    }
}
