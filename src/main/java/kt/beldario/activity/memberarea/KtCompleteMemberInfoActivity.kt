/*
 * Runs the form screen for entering the prize delivery details, sliding in and out from the
 * bottom. On first focus it starts loading the shared address data if that data is not loaded yet.
 * Pressing back does not leave the screen; it shows a leave warning instead. Cancelling that
 * warning opens a purchase-success popup, and dismissing that popup finally runs the default back
 * behaviour.
 */
package kt.beldario.activity.memberarea

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.velbemex.client.widget.pop.MemberBuySuccessPop
import com.velbemex.client.widget.pop.address.AddressDataManager
import kt.base.KtSimpleNewBaseActivity
import kt.widget.pop.KtLeaveWarnForGiftPop

/**
 * 填写奖品收货信息页面
 */
class KtCompleteMemberInfoActivity : KtSimpleNewBaseActivity() {

    override fun setupLayout() {
        setContentView(R.layout.kt_activity_complete_member_info)
    }

    /**
     * Built on the first back press and reused afterwards, so its listeners are attached only
     * once.
     */
    private var leaveWarnPop: KtLeaveWarnForGiftPop? = null
    private var buySuccessPop: MemberBuySuccessPop? = null

    override fun getEnterAnim(): Int {
        return R.anim.act_translate_in_from_bottom
    }

    override fun getExitAnim(): Int {
        return R.anim.act_translate_out_from_bottom
    }

    override fun getFinishExitAnim(): Int {
        return R.anim.act_translate_out_from_bottom
    }

    override fun onFirstFocus() {
        super.onFirstFocus()

        if (!AddressDataManager.isDataLoaded()) {
            AddressDataManager.getInstance().loadData(activity)
        }
    }

    override fun onBackPressed() {
        showLeaveWarnPop()
    }

    private fun showLeaveWarnPop() {
        if (leaveWarnPop == null) {
            leaveWarnPop = KtLeaveWarnForGiftPop(this)
            leaveWarnPop!!.setCancelListener(object : BasicFunctionPopWindow.CancelListener{
                override fun onCancel() {
                    showBuySuccessPop()
                }
            })
            // The confirm listener is empty, so confirming the warning runs no code from this
            // class.
            leaveWarnPop!!.setConfirmListener(BasicFunctionPopWindow.ConfirmListener { })
        }
        // Checking isShowing keeps repeated back presses from showing the same popup again.
        if (!leaveWarnPop!!.isShowing) {
            leaveWarnPop!!.showAtLocation(findViewById<View>(R.id.rootView), Gravity.CENTER, 0, 0)
        }

    }


    fun showBuySuccessPop() {
        // A new popup is created on each call, replacing the reference to any earlier one.
        buySuccessPop = MemberBuySuccessPop(activity, R.layout.pop_success_member_buy)
        buySuccessPop?.setOnDismissListener(PopupWindow.OnDismissListener{
            // Calling super skips this class's onBackPressed override, so dismissing the popup
            // does not reopen the warning.
            super.onBackPressed()
        })
        buySuccessPop?.showAtLocation(headerView, Gravity.CENTER, 0, 0)
    }

    companion object {
        fun start(act: Activity) {
            act.startActivity(Intent(act, KtCompleteMemberInfoActivity::class.java))
        }
    }
}
