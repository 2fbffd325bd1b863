/*
 * Collects and checks a member's delivery details, then submits a member-gift claim. On setup it
 * builds the views and loads the user's profile from the server into the form; `userVo` stays null
 * until that load succeeds, and submit does nothing until then. The address row opens
 * `addressPop`, whose dismissal writes the chosen region back into `addressValue`. Submit checks
 * the form, shows `confirmPop` with the phone and street address, and only on confirm sends the
 * request. A successful claim ends in the host activity's `showBuySuccessPop`. Event-bus events
 * reload the profile or replace the kindergarten text.
 */
package kt.beldario.fragment.memberbuy

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.entity.UserVo
import com.velbemex.client.event.ProfileUpdatedEvent
import com.velbemex.client.event.GardenSelectEvent
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.request.UserRequests
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import com.velbemex.client.widget.pop.AddressPopWindow
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.velbemex.client.widget.pop.address.AddressDataManager
import com.evtaza.jdkit_library.helper.KeyboardHelper
import kotlinx.android.synthetic.main.fragment_complete_member_info.*
import kt.api.helper.MemberHelper
import kt.bean.KtCommonAPIResultVo
import kt.bean.KtMemberGiftApplyVo
import kt.beldario.activity.memberarea.KtCompleteMemberInfoActivity
import kt.beldario.activity.memberinfo.KtMemberInfoNeoAct

class KtCompleteMemberInfoFragment : ExpandBaseFragment() {
    var userVo: UserVo? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_complete_member_info
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    var confirmPop: BasicFunctionPopWindow? = null
        private set

    var addressPop: AddressPopWindow? = null
        private set

    override fun initViews() {


        initArrows()

        initBanner()

        initViews3()

        loadUserInfo()

        initAddressPop()
    }

    private fun initAddressPop() {
        // The region data lives in a shared manager, so it is loaded only once across popup
        // instances.
        if (!AddressDataManager.isDataLoaded()) {
            AddressDataManager.getInstance().loadData(mContext)
        }
        addressPop = AddressPopWindow(mContext)

        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        addressPop!!.setBackgroundDrawable(colorDrawable)
    }

    private fun initViews3() {

        initTitleBar()

        bindClickEvents()

        bindCommitButton()
    }

    private fun bindCommitButton() {
        // Each check below shows its own warning toast and stops the submit. `validateAddress`
        // must pass before `requestMemberGift` runs, because that method reads split[0..2] without
        // checking their count.
        ViewClickUtil.setOnDebouncedClickListener(commit as View, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The profile has not loaded yet, so the tap is ignored without any message.
                if (userVo == null) {
                    return
                }

                if (!validateBasicInfo()) {
                    return
                }

                if (!validateAddress()) {
                    return
                }

                showAddressConfirmPop()
                // `showAddressConfirmPop` has just created `confirmPop` if it was null, so the
                // `!!` holds here.
                confirmPop!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
            }
        })
    }

    private fun showAddressConfirmPop() {
        // The popup is created once and reused. Its text and listener are reset on every submit,
        // so they always show the current field values.
        if (confirmPop == null) {
            confirmPop = BasicFunctionPopWindow(mContext, R.layout.pop_member_gift_complete_confirmpop)
        }
        val s = ViewUtils.getText(phoneValue)
        val sb = StringBuilder()
        sb.append("您的收货手机是:").append(s).append("\n\n")

        val addr = ViewUtils.getText(addressDetailValue)

        sb.append("地址是:").append(addr).append("\n\n")

        sb.append("因填写错误导致的配送失败将由会员自行负责")

        confirmPop!!.setContent(sb.toString())

        confirmPop!!.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
            override fun onConfirm() {
                requestMemberGift()
            }
        })

    }

    private fun requestMemberGift() {

        val selectedAddr = ViewUtils.getText(addressValue)
        // `validateAddress` has already ensured exactly three comma-separated parts, for example
        // "A,B,C" gives province A, city B and district C.
        val split = selectedAddr.split(",".toRegex()).toTypedArray()

        val vo = KtMemberGiftApplyVo(
                ViewUtils.getText(nameValue),
                ViewUtils.getText(phoneValue),
                split[0],
                split[1],
                split[2],
                ViewUtils.getText(addressDetailValue)
        )

        MemberHelper.applyForGift(vo, object : ErrorHandlingSubscriber<KtCommonAPIResultVo<Any>>() {
            override fun onSuccess(data: KtCommonAPIResultVo<Any>) {
                val code = data.code
                // Only `StatusCode.OK` moves on to the shipping notice. Any code not listed falls
                // through to a generic failure warning.
                when (code) {
                    StatusCode.OK -> showShippingPop()
                    StatusCode.NOT_LOGIN -> {
                        ToastUtil.safeToast("您尚未登录")
                        NewBaseActivity.launchActivity(mContext, LoginActivity::class.java)
                    }
                    StatusCode.MEMBER_GIFT_ALREADY_GOT -> ToastUtil.warn("您已经领取过该礼品，无法多次领取")
                    StatusCode.NOT_A_MEMBER -> ToastUtil.warn("您还未开通会员")
                    StatusCode.MEMBER_GIFT_NOT_SET -> ToastUtil.warn("会员礼已过期")
                    else -> ToastUtil.warn("领取失败，请稍后再试")
                }

            }
        })
    }

    private fun showShippingPop() {
        val pop = object : BasicFunctionOnlyConfirmPopWindow(mContext,
                "会员礼将于10个工作日内寄出，飞往您的身边！",
                "我知道了"
        ) {}

        pop.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
            override fun onConfirm() {
                pop.dismiss()
                (mContext as KtCompleteMemberInfoActivity).showBuySuccessPop()
            }
        })

        pop.showAtLocation(titleBar.parent as View, Gravity.CENTER, 0, 0)
    }

    private fun validateBasicInfo(): Boolean {


        if (ViewUtils.isTextEmpty(nameValue)) {
            ToastUtil.warn("姓名不能为空")
            return false
        }

        val phone = ViewUtils.getText(phoneValue)
        // Only the length is checked, and it must be exactly 11. For example, "1380013800" (10
        // characters) is rejected, and any 11 characters pass.
        if (ViewUtils.isTextEmpty(phoneValue) || phone.length != 11) {
            ToastUtil.warn("手机号不正确")
            return false
        }

        if (ViewUtils.isTextEmpty(gardenValue)) {
            ToastUtil.warn("幼儿园不能为空")
            return false
        }

        if (ViewUtils.isTextEmpty(addressValue)) {
            ToastUtil.warn("所在地不能为空")
            return false
        }

        if (ViewUtils.isTextEmpty(addressDetailValue)) {
            ToastUtil.warn("收获地址不能为空")
            return false
        }

        return true
    }

    // The address must consist of province, city and district separated by commas
    private fun validateAddress(): Boolean {
        // The placeholder that `fillUserInfo` writes for an incomplete profile has no commas, so
        // it splits into 1 part and is rejected here.
        val value = ViewUtils.getText(addressValue);

        val split = value.split(",".toRegex()).toTypedArray()
        if (split.size != 3) {
            ToastUtil.warn("请选择正确的省市区")
            return false
        }
        return true
    }


    private fun bindClickEvents() {
        ViewClickUtil.setOnDebouncedClickListener(addressRel as RelativeLayout, object : ViewClickUtil.ClickAction {
            override fun perform() {
                handleAddressRelClick()
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(gardenRel as RelativeLayout, object : ViewClickUtil.ClickAction {
            override fun perform() {
                handleGardenRelClick()
            }
        })
    }

    private fun handleGardenRelClick() {

        KtMemberInfoNeoAct.LAUNCHER.launch(mContext)
    }

    private fun handleAddressRelClick() {

        KeyboardHelper.hideSoftInput(mContext, titleBar.parent as View)
        if (addressPop != null) {
            (addressRel as RelativeLayout).post {
                addressPop!!.showAtLocation(titleBar.parent as View, Gravity.BOTTOM, 0, 0)
            }
            // The listener is re-set on every click, and each one replaces the previous listener.
            // Closing the popup always overwrites `addressValue`, even with an empty string.
            addressPop!!.setOnDismissListener(
                    object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            ViewUtils.setText(selectedAddress, addressValue)
                        }
                    })
        }
    }

    protected val selectedAddress: String
        protected get() {
            // Returns "" unless the popup holds exactly three non-empty parts. For example,
            // ["A","B","C"] gives "A,B,C", while ["A","","C"] gives "". An empty result then fails
            // `validateBasicInfo`'s location check.
            val parts = addressPop!!.addressParts
            if (parts.size != 3) {
                return ""
            }
            val province = parts[0]
            val city = parts[1]
            val dist = parts[2]
            return if (TextUtils.isEmpty(province)
                    || TextUtils.isEmpty(city) || TextUtils.isEmpty(dist)) {
                ""
            } else province + "," + city + "," + dist
        }

    private fun initTitleBar() {
        // The synthetic view reference can be null, so listeners are attached only when the view
        // exists.
        if (titleBar != null) {
            titleBar.setBackClickListener(object : ViewClickUtil.ClickAction {
                override fun perform(): Unit {
                    mContext.onBackPressed()
                }
            })
        }
    }

    private fun initBanner() {


        val params = if (banner != null) banner.layoutParams else null
        if (params != null) {
            // Keeps a 300:1125 ratio to ScreenUtils.getScreenWidth(), so 1080 gives 288. The multiply comes first so that
            // integer division does not truncate the ratio to 0.
            params.height = ScreenUtils.getScreenWidth() *300/1125
            banner?.layoutParams = params
        }
        loadImage(R.drawable.complete_member_info_banner, banner)

    }

    private fun initArrows() {
        loadImages(intArrayOf(R.drawable.arrow_right_small, R.drawable.arrow_right_small),
        arrayOf(arrow1 , arrow2))
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    /**
     * The profile is reloaded from the server, and `fillUserInfo` then overwrites every form
     * field, including edits the user has not submitted.
     */
    fun onEvent(event: ProfileUpdatedEvent) {
        loadUserInfo()
    }

    private fun loadUserInfo() {
        UserRequests.loadMyUserInfo(object : ErrorHandlingSubscriber<UserVo?>() {
            override fun onSuccess(vo: UserVo?) {
                // A null response leaves `userVo` and the fields as they were.
                if (vo == null) {
                    return
                }
                userVo = vo
                UserSession.saveUserSession(vo)
                fillUserInfo(vo)
            }
        })
    }

    private fun fillUserInfo(vo: UserVo) {

        // A null region field turns into the text "null" when interpolated. For example, province
        // "A", city null and district "C" give "A,null,C", which is replaced by the placeholder.
        var s = "${vo.province},${vo.city},${vo.district}"
        if(s.contains("null")){
            s = "尚未填写"
        }
        // Views and values are paired by index, so both arrays must keep the same order and
        // length.
        ViewUtils.setTexts(arrayOf(
                nameValue as TextView?,
                phoneValue as TextView?,
                gardenValue,
                addressValue,
                addressDetailValue as TextView?),
                arrayOf(
                        vo.realName,
                        vo.phone,
                        vo.kindergartenName,
                        s,
                        vo.addressDetail))
    }

    fun onEvent(event: GardenSelectEvent) {
        // Only the displayed text changes. `userVo` keeps its old kindergarten name.
        ViewUtils.setText(event.gardenName, gardenValue)
    }


    override fun onDestroyView() {
        super.onDestroyView()


    }
}
