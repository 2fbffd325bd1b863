/*
 * Collects a member's post, working age, district and kindergarten for one step of a member-info
 * flow, then submits them. `beforeInit` takes the record from the navigator into `stepData`, and
 * every handler edits that same object and passes it back with `setState` before it leaves the
 * step or submits. The district popup and the kindergarten row both change `stepData`. The bottom
 * button checks the record with `isCanSubmit` and then sends a `UserInfoUpdateV2Vo` through
 * `MemberInfoHelper`. Views are looked up through a per-fragment cache, which is emptied when the
 * view is destroyed.
 */
package kt.beldario.fragment.memberinfo

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.widget.pop.AddressPopWindow
import com.velbemex.client.widget.pop.address.AddressDataManager
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.simple.CustomNormalSelectView
import java.util.HashMap
import rx.Subscription
import kt.api.helper.MemberInfoHelper
import kt.base.baseui.SimpleBottomViewBaseFragment
import kt.bean.memberinfo.UserInfoUpdateV2Vo
import kt.beldario.activity.memberinfo.MemberInfoNavigator
import kt.beldario.activity.memberinfo.MemberInfoRecordVo
import kt.beldario.activity.memberinfo.AuthCheckable
import kt.beldario.activity.memberinfo.setState
import kt.widget.KtCustomTitleView

/**
 * 会员信息填写
 */
open class KtMemberInfoStep2NeoFragment<T> : SimpleBottomViewBaseFragment(), AuthCheckable {

    /**
     * Only `newInstance` sets this; if it stays null, every navigator call below is skipped by the
     * safe calls.
     */
    protected var presenter: MemberInfoNavigator<MemberInfoRecordVo>? = null

    protected var addressPopWindow: AddressPopWindow? = null
        private set

    /**
     * Holds the object returned by `presenter?.state`, so changes made here go back to the
     * navigator when `setState` is called.
     */
    protected var stepData: MemberInfoRecordVo? = null
        private set

    companion object Factory {
        /**
         * The navigator is put straight on the instance field; the arguments bundle is left empty.
         */
        fun <T> newInstance(navigator: MemberInfoNavigator<MemberInfoRecordVo>): KtMemberInfoStep2NeoFragment<T> {
            val fragment = KtMemberInfoStep2NeoFragment<T>()
            fragment.presenter = navigator
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.frag_memberinfo_neo_step_completekg
    }

    override fun beforeInit() {
        // Runs before the handlers read `stepData`; if there is no presenter, `stepData` stays
        // null and `isCanSubmit` always fails.
        stepData = presenter?.state
    }

    override fun initData() {
        (findViewCached(R.id.btn_bottom) as Button?)?.text = "完成"
        // The debounced listener ignores quick repeat taps, so a double tap cannot send two update
        // requests.
        ViewClickUtil.setOnDebouncedClickListener(findViewCached(R.id.btn_bottom) as Button?, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (isCanSubmit()) {

                    // The record is handed back before the request, so the navigator keeps the
                    // entries even if the update fails.
                    presenter?.setState(stepData)

                    // Only these fields are sent; the kindergarten is sent as `kid`, and `kgName`
                    // is used only for display and checking.
                    MemberInfoHelper.updateUserInfo(UserInfoUpdateV2Vo().apply {
                        userId = UserSession.getCurrentUserId()
                        post = stepData?.post
                        workingAge = stepData?.workingAge
                        province = stepData?.province
                        city = stepData?.city
                        district = stepData?.district
                        address = stepData?.address
                        kid = stepData?.kid
                    }, object : ErrorHandlingSubscriber<Boolean>() {
                        override fun onSuccess(result: Boolean?) {
                            // A null result counts as failure, the same as false.
                            if (result == true) {
                                presenter?.showCompletePop()
                            } else {
                                ToastUtil.safeToast("发送失败")
                            }
                        }
                    })
                }
            }
        })
    }


    /**
     * 初始化省市区选则框
     */
    private fun initAddressPopWindow() {
        // Address data is loaded only once and reused by later popups.
        if (!AddressDataManager.isDataLoaded()) {
            AddressDataManager.getInstance().loadData(activity)
        }
        addressPopWindow = AddressPopWindow(activity)
        // The transparent background lets the popup's own layout set how it looks.
        addressPopWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun initListeners() {
        initAddressPopWindow()

        (findViewCached(R.id.selectview_district) as CustomNormalSelectView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (addressPopWindow != null) {
                    addressPopWindow!!.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
                    // A new dismiss listener is set on each tap and replaces the old one, so one
                    // dismissal is handled once.
                    addressPopWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            val parts = addressPopWindow!!.getAddressParts()

                            // All three parts must be non-empty. A partial pick, such as province
                            // only, leaves `stepData` and the subtitle unchanged.
                            if (!StringUtils.isEmpty(parts[0]) && !StringUtils.isEmpty(parts[1]) && !StringUtils.isEmpty(parts[2])) {
                                // Example: the same province with a different city gives a
                                // mismatch, so `kgName` is cleared and `isCanSubmit` then asks for
                                // a kindergarten again.
                                if (stepData?.province != parts[0] || stepData?.city != parts[1] || stepData?.district != parts[2]) {
                                    // A kindergarten chosen for another district no longer applies.
                                    stepData?.kgName = null
                                    (findViewCached(R.id.selectview_kg) as CustomNormalSelectView?)?.setSubTitleSelect("请选择")
                                }
                                stepData?.province = parts[0]
                                stepData?.city = parts[1]
                                stepData?.district = parts[2]

                                (findViewCached(R.id.selectview_district) as CustomNormalSelectView?)?.setSubTitleSelect(
                                    "${stepData?.province} ${stepData?.city} ${stepData?.district}"
                                )
                            }
                        }
                    })
                }
            }
        })
        (findViewCached(R.id.selectview_kg) as CustomNormalSelectView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A kindergarten can only be chosen after a full province, city and district are
                // stored.
                if(StringUtils.isEmpty(stepData?.province)|| StringUtils.isEmpty(stepData?.city)|| StringUtils.isEmpty(stepData?.district)) {
                    ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_district))
                }else{
                    // The old name is cleared and the state is saved before step 3 takes over, so
                    // step 3 starts with no name selected.
                    stepData?.kgName = null

                    presenter?.setState(stepData)

                    presenter?.tryReplaceFragmentByStep(3)
                }
            }
        })
    }

    override fun initParams() {
        (findViewCached(R.id.mTitleBar) as KtCustomTitleView?)?.setTitleStr("完善信息")
        (findViewCached(R.id.mTitleBar) as KtCustomTitleView?)?.setClickListeners(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The title bar's first click handler runs the same back check as `checkAuthed`.
                checkAuthed()
            }
        }, null)
    }

    @SuppressLint("WrongConstant")
    override fun createPresenter(): Subscription? {
        // Used here only to fill the select views from `stepData`; it returns no subscription.
        refreshSelectViews()
        return null
    }

    /**
     * If the popup is showing, it is dismissed and true is returned. Otherwise the state is saved
     * and the navigator's `isCanBack(0)` result is returned, which is null if there is no
     * presenter.
     */
    override fun checkAuthed(): Boolean? {
        if (addressPopWindow != null && addressPopWindow!!.isShowing()) {
            addressPopWindow?.dismissWithAnimation()
        } else {

            presenter?.setState(stepData)
            return getPresenterResult()
        }
        return true
    }

    open fun getPresenterResult(): Boolean? {
        return presenter?.isCanBack(0)
    }

    /**
     * The checks run in order, and only the first failure shows a prompt. Example: post set and
     * `workingAge` 0 gives the years prompt and false, even if the district is also empty.
     */
    open fun isCanSubmit(showHint: Boolean = true): Boolean {
        if (stepData == null) return false
        if (stepData?.post == null) {
            if (showHint) {
                ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_station))
            }
        } else if (stepData?.workingAge == null || stepData?.workingAge ?: 0 <= 0) {
            if (showHint) {
                ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_years))
            }
        } else if (StringUtils.isEmpty(stepData?.province) || StringUtils.isEmpty(stepData?.city) || StringUtils.isEmpty(stepData?.district)) {
            if (showHint) {
                ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_district))
            }
        } else if (StringUtils.isEmpty(stepData?.kgName) || stepData?.kid ?: 0L <= 0L) {
            if (showHint) {
                ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_kg))
            }
        } else {
            return true
        }

        return false
    }

    open fun refreshSelectViews() {
        // The district row shows the joined names only when all three parts are present; otherwise
        // it shows the placeholder.
        if (StringUtils.isEmpty(stepData?.province) || StringUtils.isEmpty(stepData?.city) || StringUtils.isEmpty(stepData?.district)) {
            (findViewCached(R.id.selectview_district) as CustomNormalSelectView).setSubTitleSelect("请选择")
        } else {
            (findViewCached(R.id.selectview_district) as CustomNormalSelectView).setSubTitleSelect("${stepData?.province} ${stepData?.city} ${stepData?.district}")
        }

        (findViewCached(R.id.selectview_kg) as CustomNormalSelectView).setSubTitleSelect((stepData?.kgName ?: "请选择"))
        (findViewCached(R.id.selectview_address) as CustomNormalSelectView).setSubTitleNormal((stepData?.address ?: ""))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is destroyed stops lookups from returning views of the old
        // layout.
        clearViewCache()
    }

    private var viewCache55: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache55?.clear()
    }

    /**
     * The map is created lazily. A miss searches the current fragment view and stores the result.
     * When the fragment has no view, null is returned and nothing is cached.
     */
    open fun findViewCached(viewId: Int): View? {
        if (viewCache55 == null) {
            viewCache55 = HashMap<Int, View?>()
        }

        var cachedView = viewCache55!!.get(viewId)
        if (cachedView == null) {
            val root = view ?: return null
            cachedView = root.findViewById(viewId)
            // A null result is stored too, but because `get` then returns null, the next call
            // searches again.
            viewCache55!!.put(viewId, cachedView)
        }

        return cachedView
    }
}
