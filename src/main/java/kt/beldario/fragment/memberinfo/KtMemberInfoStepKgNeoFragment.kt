/*
 * Collects a kindergarten's name, province-city-district and street address into a shared draft
 * record, then submits it. The draft comes from the navigator in beforeInit, is shown in the
 * fields by showDraft, is changed in place by text watchers and by the address popup's dismiss
 * listener, and is written back to the navigator on back and before submission. After validation,
 * the bottom button sends two separate requests: a user info update carrying post and working age,
 * whose true result opens the completion popup, and a kindergarten add, whose non-OK result code
 * is shown as a toast. The navigator is only set through newInstance, so without it the draft
 * stays null and validation always fails.
 */
package kt.beldario.fragment.memberinfo

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.widget.pop.AddressPopWindow
import com.velbemex.client.widget.pop.address.AddressDataManager
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.simple.CustomNormalSelectView
import rx.Subscription
import kt.api.helper.MemberInfoHelper
import kt.base.baseui.SimpleBottomViewBaseFragment
import kt.bean.CommonAPIResultVo
import kt.bean.memberinfo.KindergartenVerifyVo
import kt.bean.memberinfo.UserInfoUpdateV2Vo
import kt.beldario.activity.memberinfo.AuthCheckable
import kt.beldario.activity.memberinfo.MemberInfoNavigator
import kt.beldario.activity.memberinfo.setState
import kt.beldario.activity.memberinfo.getState
import kt.beldario.activity.memberinfo.MemberInfoRecordVo
import kt.widget.KtCustomTitleView

class KtMemberInfoStepKgNeoFragment<T>(): SimpleBottomViewBaseFragment(), AuthCheckable {
    private var navigator: MemberInfoNavigator<MemberInfoRecordVo>? = null
    companion object Factory{
        /**
         * Stores the navigator directly on the new instance; the arguments bundle is left empty.
         */
        fun <T>newInstance(c: MemberInfoNavigator<MemberInfoRecordVo>?): KtMemberInfoStepKgNeoFragment<*> {
            val fragment = KtMemberInfoStepKgNeoFragment<T>()
            fragment.navigator = c
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Working record that every listener changes in place; it stays null when the navigator is
     * null.
     */
    private var draft: MemberInfoRecordVo? = null

    override fun beforeInit() {
        draft = navigator?.getState()
    }
    private var addressPopWindow: AddressPopWindow? = null
    /**
     * Loads the shared address data only if it is not loaded yet, then builds the popup used by
     * the district selector.
     */
    private fun initAddressPopWindow() {
        if (!AddressDataManager.isDataLoaded()) {
            AddressDataManager.getInstance().loadData(mContext)
        }
        addressPopWindow = AddressPopWindow(mContext)
        // An ARGB value with zero alpha gives the popup a fully transparent background.
        val dw = ColorDrawable(0x00000000)
        addressPopWindow!!.setBackgroundDrawable(dw)
    }

    override fun initParams() {
        requireView().findViewById<KtCustomTitleView?>(R.id.mTitleBar)?.setTitleStr("新建园所")
        requireView().findViewById<KtCustomTitleView?>(R.id.mTitleBar)?.setClickListeners(View.OnClickListener { checkAuthed() }, null)
    }

    /**
     * Acts as the back handler. If the address popup is open, back only dismisses it and returns
     * true. Otherwise the draft is saved to the navigator and the decision is passed to isCanBack.
     */
    override fun checkAuthed(): Boolean? {
        if(addressPopWindow?.isShowing ?:false){
            addressPopWindow?.dismissWithAnimation()
            return true
        }else{
            this.navigator?.setState(draft)
            return this.navigator?.isCanBack(3)
        }
    }
    @SuppressLint("WrongConstant")
    override fun createPresenter(): Subscription? {
        showDraft()
        return null
    }

    fun showDraft(){
        // A null draft or null name shows an empty editor instead of the text "null".
        requireView().findViewById<CustomNormalSelectView>(R.id.selectview_name).setSubTitleEditor(draft?.kgName ?: "")
        // The district text appears only when all three parts are present, joined with hyphens,
        // for example "A-B-C"; if any part is missing, the placeholder is shown.
        if (!StringUtils.isEmpty(draft?.province) && !StringUtils.isEmpty(draft?.city) && !StringUtils.isEmpty(draft?.district)) {
            requireView().findViewById<CustomNormalSelectView>(R.id.selectview_district).setSubTitleSelect("${draft?.province}-${draft?.city}-${draft?.district}")
        }else{
            requireView().findViewById<CustomNormalSelectView>(R.id.selectview_district).setSubTitleSelect("请选择")
        }
        requireView().findViewById<CustomNormalSelectView>(R.id.selectview_address).setSubTitleEditor(draft?.address ?: "")
    }

    override fun initData() {
        requireView().findViewById<Button>(R.id.btn_bottom)?.setText("完成")
        // Debounced so that fast repeated taps do not send duplicate pairs of requests.
        ViewClickUtil.setOnDebouncedClickListener(requireView().findViewById<Button>(R.id.btn_bottom), object: ViewClickUtil.ClickAction{
            override fun perform() {
                if(validateInput()){
                    // Saves the edited draft to the navigator before anything is sent.
                    navigator?.setState(draft)
                    //userInfo submit
                    val params = UserInfoUpdateV2Vo()
                    params.userId= UserSession.getCurrentUserId()
                    params.post = draft?.post
                    params.workingAge = draft?.workingAge
                    (MemberInfoHelper.updateUserInfo(params, object: ErrorHandlingSubscriber<Boolean>(){
                        override fun onSuccess(b: Boolean?) {
                            if (true == b) {
                                navigator?.showCompletePop()
                            }
                        }
                    }))

                    //kindergarten
                    val kg = KindergartenVerifyVo()
                    kg.name = draft?.kgName
                    kg.province= draft?.province
                    kg.city= draft?.city
                    kg.district= draft ?.district
                    kg.address= draft ?.address
                    kg.userId= UserSession.getCurrentUserId()
                    // Sent right after the user update without waiting for it, so the two results
                    // can arrive in either order, and neither one affects the other.
                    MemberInfoHelper.addKindergarten(kg, ResultToastCallback())
                }
            }

        })
    }

    /**
     * Shows the server message whenever the code differs from the OK code, which includes a null
     * result.
     */
    class ResultToastCallback : ErrorHandlingSubscriber<CommonAPIResultVo>() {
        override fun onSuccess(commonAPIResultVo: CommonAPIResultVo?) {
            if (StatusCode.OK.toString() != commonAPIResultVo?.code) {
                ToastUtil.safeToast(commonAPIResultVo?.msg)
            }
        }
    }

    /**
     * Checks the name, then all three district parts, then the address. The first empty field gets
     * its own prompt and returns false. Passing false suppresses the toasts. A null draft fails
     * without any prompt.
     */
    fun validateInput(showToastPrompt: Boolean = true): Boolean {
        if (this.draft == null){
            return false
        }

        this.draft?.let {
            if (StringUtils.isEmpty(draft?.kgName)) {
                if (showToastPrompt) ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_name))
                return false
            }
            if (StringUtils.isEmpty(draft?.province) || StringUtils.isEmpty(draft?.city) || StringUtils.isEmpty(draft?.district)) {
                if (showToastPrompt) ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_district))
                return false
            }
            if (StringUtils.isEmpty(draft?.address)) {
                if (showToastPrompt) ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_kginput))
                return false
            }
        }
        return true
    }

    override fun initListeners() {
        // Copies every change to the name into the draft, so the draft always matches the editor.
        requireView().findViewById<CustomNormalSelectView>(R.id.selectview_name).editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                draft?.kgName = editable.toString()
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
        // The popup is created before the district listener is attached, so a click always finds
        // it non-null.
        initAddressPopWindow()
        requireView().findViewById<CustomNormalSelectView>(R.id.selectview_district).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                KeyboardUtils.hideSoftInput(activity)
                if (addressPopWindow != null) {
                    addressPopWindow!!.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
                    // A new dismiss listener is set on every click and replaces the previous one.
                    // It also runs when checkAuthed dismisses the popup.
                    addressPopWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            val addressParts = addressPopWindow!!.addressParts
                            // The draft changes only when all three parts are chosen; a partial
                            // selection leaves the earlier province, city and district as they
                            // were.
                            if (!StringUtils.isEmpty(addressParts[0]) && !StringUtils.isEmpty(addressParts[1]) && !StringUtils.isEmpty(addressParts[2])) {
                                draft?.province =addressParts[0]
                                draft?.city =addressParts[1]
                                draft?.district =addressParts[2]
                                // Uses the nullable view because the dismissal can come after the
                                // fragment's view is gone.
                                val districtView = this@KtMemberInfoStepKgNeoFragment.view?.findViewById<CustomNormalSelectView>(R.id.selectview_district)
                                if (districtView != null) {
                                    // Joins the parts with spaces, for example "A B C", while
                                    // showDraft joins them with hyphens.
                                    districtView.setSubTitleSelect("${draft?.province} ${draft?.city} ${draft?.district}")
                                }
                            }
                        }
                    })
                }
            }
        })

        requireView().findViewById<CustomNormalSelectView>(R.id.selectview_address).editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                draft?.address = editable.toString()
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
    }

    override fun getContentLayoutId(): Int {
        // Layout inflated by the base class; it must contain the title bar, three select views and
        // the bottom button used above.
        return R.layout.frag_memberinfo_neo_step_kg
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
