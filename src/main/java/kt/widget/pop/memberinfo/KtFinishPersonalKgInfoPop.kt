/*
 * Shows a pop-up whose fill button closes it with its animation and then opens the kindergarten
 * info screen. The button is found and wired in initViews, after the parent's own setup has run.
 */
package kt.widget.pop.memberinfo

import android.content.Context
import android.widget.ImageView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

import kt.beldario.activity.memberids.KtMyKindergartenInfoAct

class KtFinishPersonalKgInfoPop(mContext: Context) : BasicFunctionPopWindow(mContext) {

    private var fillButton: ImageView? = null

    private fun bindFillButton() {
        // The nullable cast gives null instead of throwing when the layout has no toFillBtn view.
        fillButton = findView(R.id.toFillBtn) as ImageView?
        ViewClickUtil.setOnDebouncedClickListener(fillButton,
            object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // The pop is dismissed first, then the activity is started from the pop's own
                    // context.
                    dismissWithAnimation()
                    KtMyKindergartenInfoAct.Companion.start(context)
                }
            })
    }

    override fun initViews() {
        super.initViews()
        bindFillButton()
    }

    override fun getLayoutId(): Int = R.layout.pop_finish_personal_kg_info
}
