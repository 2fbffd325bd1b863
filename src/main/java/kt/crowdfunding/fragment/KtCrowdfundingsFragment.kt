/*
 * Shows a paged list of group-bargain products and runs the join flow for a tapped product through
 * a chain of reusable popups. A tap by a logged-in user sends a pre-check to the repository. An OK
 * status opens the address list, where the user either picks a saved address or adds one through
 * the add-address popup and its region picker. Every path ends in the confirm popup, whose confirm
 * calls addBargain and, on success, opens the bargain detail screen. The popups are created
 * lazily, kept in fields and reused, and their listeners are reattached on each show, so the
 * latest callback wins; selectedId carries the product id from the pre-check into the add-address
 * save path.
 */
package kt.crowdfunding.fragment

import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView

import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.widget.TitleBar
import com.velbemex.client.widget.pop.AddressPopWindow
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

import java.util.ArrayList
import rx.Subscription

import kt.base.KtSingleColumnFragment
import kt.bean.KtCommonAPIResultVo
import kt.bean.KtGroupBargainProductViewVo
import kt.bean.KtUserAddressVo
import kt.bean.KtUserGroupBargainVo
import kt.crowdfunding.CrowdfundingRepository
import kt.crowdfunding.activity.KtCrowdfundingInfoAct
import kt.crowdfunding.activity.KtMyCrowdfundingsAct
import kt.crowdfunding.adapter.KtCrowdfundingsAdapter
import kt.crowdfunding.pop.KtConfirmAddressPop
import kt.crowdfunding.pop.KtCrowdfundingAddAddressPop
import kt.crowdfunding.pop.KtCrowdfundingAddressPop

open class KtCrowdfundingsFragment : KtSingleColumnFragment() {

    override fun getLayoutId() = R.layout.fragment_crowdfundings
    /**
     * Each popup field stays null until its show method first runs and then keeps the same
     * instance; the back-press callback reads all of them to decide which one to close.
     */
    var limitPopWindow: BasicFunctionOnlyConfirmPopWindow? = null
        private set
    var successPopWindow: BasicFunctionOnlyConfirmPopWindow? = null
        private set
    var addressPop: KtCrowdfundingAddressPop? = null
        private set
    var confirmAddressPop: KtConfirmAddressPop? = null
        private set
    var regionPopWindow: AddressPopWindow? = null
        private set
    var addAddressPop: KtCrowdfundingAddAddressPop? = null
        private set

    /**
     * Product id recorded by startAddressFlow; it is -1 until a product passes the pre-check and
     * is used when an address is saved from the add-address popup.
     */
    var selectedId: Long = -1
        private set

    /**
     * Opened when the add-address popup reports its choose code. The dismiss listener is
     * reattached on every call: when the picker closes, the region it produced (or null if
     * incomplete) is pushed into the add-address popup, which is then shown again.
     */
    private fun showRegionPicker() {
        if (regionPopWindow == null) {
            regionPopWindow = AddressPopWindow(mContext)
        }
        if (!regionPopWindow!!.isShowing) {
            regionPopWindow!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        }
        regionPopWindow!!.setOnDismissListener {
            addAddressPop?.setAddress(selectedAddress)
            addAddressPop?.bindDismissListener()
            showAddAddressPop()
        }
    }

    private fun showBargainSuccessPop() {
        if (successPopWindow == null) {
            // The message is fixed when the popup is first built; later calls reuse that instance.
            successPopWindow = BasicFunctionOnlyConfirmPopWindow(mContext, alreadyBoughtMessage)
        }
        if (!successPopWindow!!.isShowing) {
            successPopWindow!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        }
    }

    private fun showLimitPop() {
        if (limitPopWindow == null) {
            limitPopWindow = BasicFunctionOnlyConfirmPopWindow(mContext, R.layout.pop_only_twice)
        }
        if (!limitPopWindow!!.isShowing) {
            limitPopWindow!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        }
    }

    override fun initViews() {
        super.initViews()
        view!!.findViewById<TitleBar>(R.id.titleBar).setBackClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                mContext.onBackPressed()
            }
        })

        ViewClickUtil.setOnLoginRequiredClickListener(view?.findViewById<TextView>(R.id.myCroundFunding), mContext, object : ViewClickUtil.ClickAction {
            override fun perform() {
                KtMyCrowdfundingsAct.launch(mContext)
            }
        })
        (mContext as BaseActivity).setBackPressCallback(object : BaseActivity.BackPressCallback {
            override fun allowBack(): Boolean {
                //成功弹窗消失
                if (successPopWindow != null && successPopWindow!!.isShowing) {
                    successPopWindow?.dismissWithAnimation()
                    return false
                }
                //限制弹窗消失
                if (limitPopWindow != null && limitPopWindow!!.isShowing) {
                    limitPopWindow?.dismissWithAnimation()
                    return false
                }
                //地址列表
                if (addressPop != null && addressPop!!.isShowing) {
                    // The address list is closed by clicking its confirm view rather than by a
                    // plain dismiss, so it goes through the same path as tapping that view.
                    addressPop?.confirmView?.performClick()
                    return false
                }
                //确认地址
                if (confirmAddressPop != null && confirmAddressPop!!.isShowing) {
                    // Clicking cancel triggers the cancel listener set in showConfirmAddress,
                    // which reopens the address list.
                    confirmAddressPop?.getCancelView()?.performClick()
                    return false
                }
                //地区选择弹窗
                if (regionPopWindow != null && regionPopWindow!!.isShowing) {
                    regionPopWindow?.dismissWithAnimation()
                    return false
                }
                //添加地址
                if (addAddressPop != null && addAddressPop!!.isShowing) {
                    // Clicking cancel goes through the same path as tapping it, so whatever result
                    // the popup reports reaches the listener set in showAddAddressPop.
                    addAddressPop?.getCancelView()?.performClick()
                    return false
                }
                return true
            }
        })
    }

    override fun initData() {
        adapter = KtCrowdfundingsAdapter(mContext)
        recyclerView?.adapter = adapter
        adapter?.setOnItemPositionClickListener(object : BaseAdapter.OnItemPositionClickListener {
            override fun onItemPositionClick(o: Any?, position: Int) {
                // Position 0 never starts the join flow; every other row's item is cast to
                // KtGroupBargainProductViewVo, so the adapter must supply that type there.
                if (position == 0) {
                    return
                }
                onProductClicked(o as KtGroupBargainProductViewVo)
            }
        })
    }

    private var adapter: KtCrowdfundingsAdapter? = null

    /**
     * Loads the current page of valid products and hands the result to bindList, which also
     * advances the page; the returned Subscription is the repository call's.
     */
    override fun createAdapter(): Subscription? = CrowdfundingRepository.getValidProducts(page, object : ErrorHandlingSubscriber<ArrayList<KtGroupBargainProductViewVo>>() {
        override fun onSuccess(data: ArrayList<KtGroupBargainProductViewVo>?) {
            bindList(data)
        }
    })

    /**
     * Builds a partial address from the region picker: null unless it returned exactly three
     * parts, all non-empty, e.g. [province, city, ""] gives null. Only province, city and district
     * are set. Reading it before the region picker has been created throws, since regionPopWindow
     * is dereferenced with !!.
     */
    protected val selectedAddress: KtUserAddressVo?
        get() {
            val parts = regionPopWindow!!.addressParts
            if (parts.size != 3) {
                return null
            }
            val province = parts[0]
            val city = parts[1]
            val district = parts[2]
            return if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
                null
            } else KtUserAddressVo().apply {
                this.province = province
                this.city = city
                this.district = district
            }
        }

    /**
     * Result codes: choose opens the region picker, cancel returns to the address list, and save
     * with non-null data submits that address for selectedId; any other code, or save with null
     * data, does nothing.
     */
    fun showAddAddressPop() {
        if (addAddressPop == null) {
            KtCrowdfundingAddAddressPop.RESULT_CODES
            addAddressPop = KtCrowdfundingAddAddressPop(mContext)
        }
        if (!addAddressPop!!.isShowing) {
            addAddressPop!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        }
        addAddressPop?.setAddressResultListener(object : KtCrowdfundingAddAddressPop.AddressResultListener {
            override fun onAddressResult(code: Int, data: KtUserAddressVo?) {
                if (code == KtCrowdfundingAddAddressPop.RESULT_CODES.getChooseCode()) {
                    showRegionPicker()
                } else if (code == KtCrowdfundingAddAddressPop.RESULT_CODES.getCancelCode()) {
                    showAddressPop()
                } else if (code == KtCrowdfundingAddAddressPop.RESULT_CODES.getSaveCode() && data != null) {
                    submitAddress(selectedId, data)
                }
            }
        })
    }

    /**
     * The text is set before showing so a reused popup displays the new address. On cancel the
     * address list is reopened after a 310 ms delay, posted through a Handler on the calling
     * thread's Looper.
     */
    fun showConfirmAddress(content: String) {
        if (confirmAddressPop == null) {
            confirmAddressPop = KtConfirmAddressPop(mContext)
        }

        confirmAddressPop?.setContentText(content)
        if (!confirmAddressPop!!.isShowing) {
            confirmAddressPop!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        }
        confirmAddressPop?.setCancelListener(object : BasicFunctionPopWindow.CancelListener {
            override fun onCancel() {
                Handler().postDelayed({
                    showAddressPop()
                }, 310L)
            }
        })
    }

    fun showAddressPop() {
        if (addressPop == null) {
            addressPop = KtCrowdfundingAddressPop(mContext)
        }
        if (!addressPop!!.isShowing) {
            addressPop!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * The adapter receives the page number that was requested; page only advances when the batch
     * is non-empty, so an empty or null result leaves the next request on the same page.
     */
    private fun bindList(data: ArrayList<KtGroupBargainProductViewVo>?) {
        adapter?.refreshData(data, page)
        if (data != null && !data!!.isEmpty()) {
            page++
        }
    }

    protected fun onProductClicked(result: KtGroupBargainProductViewVo) {
        // Logged-out users are sent to login and nothing else happens; when logged in, the
        // pre-check status picks the next step and a null response is ignored.
        if (UserSession.isLoggedIn()) {
            CrowdfundingRepository.preAddBargain(result.id, object : ErrorHandlingSubscriber<KtCommonAPIResultVo<Long>>() {
                override fun onSuccess(data: KtCommonAPIResultVo<Long>?) {
                    if (null != data) {
                        when (data.code) {
                            StatusCode.OK ->
                                startAddressFlow(result.id)

                            StatusCode.ACTIVE_BARGAIN_EXIST_WITH_SAME_PRODUCT ->
                                showBargainResult(data)

                            StatusCode.EXCEED_GROUP_BARGAIN_LIMITED_JOIN_COUNT ->
                                showLimitPop()

                            StatusCode.BARGAIN_SUCCESS_WITH_SAME_PRODUCT ->
                                showBargainSuccessPop()

                            else ->
                                ToastUtil.safeToast("数据异常，请稍后再试")
                        }
                    }
                }
            })
        } else {
            NewBaseActivity.launchActivity(mContext, LoginActivity::class.java)
        }
    }

    private fun showBargainResult(data: KtCommonAPIResultVo<Long>) {
        // Opens the detail screen with the id carried in the response, or -1 when it is null.
        KtCrowdfundingInfoAct.launch(mContext, data.data ?: -1)
    }

    /**
     * Records the product id for the add-address path, shows the address list and replaces its
     * pick listener so picks refer to this product.
     */
    protected fun startAddressFlow(b: Long) {
        selectedId = b
        //展示地址列表
        showAddressPop()
        addressPop?.setAddressPickListener(object : KtCrowdfundingAddressPop.AddressPickListener {
            override fun onAddNew() {
                showAddAddressPop()
            }

            override fun onAddressSelected(result: KtUserAddressVo) {
                submitAddress(b, result)
            }
        })
    }

    /**
     * The confirm text is "name, phone", a newline, then province, city, district and detail
     * joined with no separator, e.g. realName A, phone 555 and parts P, C, D, 1 Road give "A,
     * 555\nPCD1 Road". The confirm listener is reattached each time, so confirming submits this
     * product with this address's id.
     */
    private fun submitAddress(b: Long, c: KtUserAddressVo) {
        val name = c.realName
        val phone = c.phone
        val address = c.province + c.city + c.district + c.addressDetail
        showConfirmAddress("$name, $phone\n$address")
        confirmAddressPop?.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
            override fun onConfirm() {
                CrowdfundingRepository.addBargain(KtUserGroupBargainVo(b, c.id), object : ErrorHandlingSubscriber<KtCommonAPIResultVo<Long>>() {
                    override fun onSuccess(data: KtCommonAPIResultVo<Long>?) {
                        if (null != data) {
                            if (data.code == StatusCode.OK) {
                                // On success the returned id is saved in preferences before the
                                // detail screen opens, with -1 when it is absent.
                                AppPreferences.saveCrowdfundingFirst(data.data ?: -1)
                                showBargainResult(data)
                            } else if (data.code == StatusCode.START_GROUP_BARGAIN_ERROR && data.msg.contains("1002")) {
                                ToastUtil.safeToast("库存不足")
                            } else {
                                ToastUtil.safeToast("数据异常，请稍后再试")
                            }
                        }
                    }
                })
            }
        })
    }

    companion object {
        /**
         * Shared by all instances; read only when the success popup is first built.
         */
        private var alreadyBoughtMessage = "您已获取过该商品，去挑选其他好物吧！"
    }


}
