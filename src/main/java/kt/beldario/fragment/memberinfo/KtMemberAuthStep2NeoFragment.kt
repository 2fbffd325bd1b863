/*
 * Kindergarten-authentication variant of the member-info step-2 screen. It retitles the page,
 * hides the address selector, and labels the bottom button. A debounced tap validates the step
 * data, saves it on the navigator, and then asks for step 6. Validation checks the region first,
 * then the kindergarten, and stops at the first missing group, optionally showing that group's
 * prompt.
 */
package kt.beldario.fragment.memberinfo

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.simple.CustomNormalSelectView
import kt.beldario.activity.memberinfo.MemberInfoNavigator
import kt.beldario.activity.memberinfo.MemberInfoRecordVo
import kt.beldario.activity.memberinfo.setState
import kt.widget.KtCustomTitleView

class KtMemberAuthStep2NeoFragment<T> : KtMemberInfoStep2NeoFragment<T>() {
    companion object Factory {
        /**
         * Sets the navigator as presenter and attaches an empty argument Bundle.
         */
        fun <T> newInstance(c: MemberInfoNavigator<MemberInfoRecordVo>): KtMemberAuthStep2NeoFragment<T> {
            val fragment = KtMemberAuthStep2NeoFragment<T>()
            fragment.presenter = c
            fragment.arguments = Bundle()
            return fragment
        }
    }


    override fun initData() {
        view?.findViewById<Button>(R.id.btn_bottom)?.text = "下一步"
        // The click is debounced, so a quick double tap does not trigger navigation twice.
        ViewClickUtil.setOnDebouncedClickListener(view?.findViewById<Button>(R.id.btn_bottom), object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (isCanSubmit()) {
                    // The state is stored before switching, so the next step reads the updated
                    // data.
                    presenter?.setState(stepData)
                    presenter?.tryReplaceFragmentByStep(6)
                }
            }
        })
    }

    override fun initParams() {
        view?.findViewById<KtCustomTitleView>(R.id.mTitleBar)?.run {
            setTitleStr("认证幼儿园")
            setClickListeners(View.OnClickListener {
                // The title bar's back action behaves like the system back.
                mActivity?.onBackPressed()
            }, null)
        }

    }


    override fun getPresenterResult(): Boolean {
        return false
    }

    override fun refreshSelectViews() {
        super.refreshSelectViews()
        // This runs after the parent refresh, so the parent cannot make the selector visible
        // again.
        view?.findViewById<CustomNormalSelectView>(R.id.selectview_address)?.visibility = View.GONE
    }

    override fun isCanSubmit(showHint: Boolean): Boolean {
        // A null stepData fails silently, with no toast.
        return stepData?.let {
            if (StringUtils.isEmpty(it.province)
                    || StringUtils.isEmpty(it.city)
                    || StringUtils.isEmpty(it.district)) {
                if (showHint) {
                    ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_district))
                }
                return false
            }

            // A null kid counts as 0, so a named kindergarten with kid null or 0 still fails.
            if (StringUtils.isEmpty(it.kgName) || (it.kid ?: 0L) <= 0L) {
                if (showHint) {
                    ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_kg))
                }
                return false
            }
            return true
        } ?: false
    }
}
