/*
 * Popup whose confirm action dials the service phone number from string resources; tapping the
 * parent view dismisses it with animation, and no background is set.
 */
package kt.widget.pop

import android.content.Context

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.evtaza.jdkit_library.helper.PhoneUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils

/**
 * 类名：TrainCampNotBuyPop
 */
internal class TrainCampNotBuyPop(context: Context) : BasicFunctionPopWindow(context) {

    override fun onInitViews() {
        super.onInitViews()
        bindConfirmAction()
    }

    private fun bindConfirmAction() {
        // Registered during onInitViews, so the confirm listener is in place once the views are
        // initialised.
        setConfirmListener(object : ConfirmListener {
            override fun onConfirm() = PhoneUtils.dialNumber(mContext, ViewFormatUtils.getString(R.string.service_call))
        })
    }

    override fun getLayoutId() = R.layout.pop_train_camp_not_buy

    /**
     * Outside clicks are handled as a debounced, animated dismiss on the parent view.
     */
    override fun bindOutsideClick() =
        ViewClickUtil.setOnDebouncedClickListener(parent, object : ViewClickUtil.ClickAction {
            override fun perform() = dismissWithAnimation()
        })

    override fun shouldSetBackground() = false
}
