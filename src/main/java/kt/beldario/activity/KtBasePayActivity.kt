/*
 * Base class for screens that sell a product through a bottom payment popup. After the first focus
 * it finds the pay button and the bottom bar, and both open the popup when isPayable() is true.
 * The payment choice arrives as a PayTypeEvent. onEvent passes it to startPay, which asks the
 * subclass for an order for productId and submits it with the chosen cash type. Results come back
 * through the payment listener: onPaid calls the subclass's onPaySuccess, and onResult shows a
 * toast for failure or cancellation.
 */
package kt.beldario.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velbemex.client.R
import com.velbemex.client.Utils.PaymentManager
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.entity.CashType
import com.velbemex.client.entity.OrderState
import com.velbemex.client.entity.OrdersVo
import com.velbemex.client.entity.PayQueryVo
import com.velbemex.client.entity.PayResultVo
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.PayTypeEvent
import com.velbemex.client.ui.activity.BaseActivity
import com.umeng.analytics.MobclickAgent
import kt.beldario.activity.memberarea.KtExchangeMemberActivity
import kt.beldario.fragment.course.MemberBuyHelper
import kt.widget.pop.KtMemberBuyBottomPop

abstract class KtBasePayActivity : BaseActivity() {

    /**
     * Passed to the popup's showWithExchange every time the popup is shown; this class never
     * changes it.
     */
    var selected = false

    open var buyPop: KtMemberBuyBottomPop? = null

    protected var payBtn: TextView? = null
    protected var bottomLayout: LinearLayout? = null

    /**
     * Stays -1 until a subclass sets it, and startPay refuses to build an order while it is zero
     * or negative.
     */
    var productId: Long = -1

    /**
     * Returning null makes startPay stop quietly, without a toast or a submitted order.
     */
    abstract fun createOrder(productId: Long): OrdersVo?

    abstract fun isPayable(): Boolean

    abstract fun getWxpayEventId(): String

    abstract fun getAlipayEventId(): String



    private fun bindRetryListeners() {
        ViewClickUtil.setOnLoginRequiredClickListener(payBtn, mContext) { showBuyPopIfPayable() }
        ViewClickUtil.setOnLoginRequiredClickListener(bottomLayout, mContext) { showBuyPopIfPayable() }
    }

    override fun onFirstFocus() {
        super.onFirstFocus()

        // A layout can provide either a payBtnView or a feed_detail_normal_cash view; the
        // payBtnView lookup is kept only when that view is a TextView.
        val temp = findViewById<View>(R.id.payBtnView)
        if (temp is TextView) {
            payBtn = temp
        } else {
            payBtn = findViewById<TextView>(R.id.feed_detail_normal_cash)
        }
        bottomLayout = findViewById<LinearLayout>(R.id.feed_detail_simple_bottom)

        bindRetryListeners()
    }

    abstract fun onPaySuccess()


    protected fun showBuyPopIfPayable() {
        if (isPayable()) {
            showBuyPop()
        }
    }

    open fun startPay(payType: Int) {
        if (productId <= 0) {
            ToastUtil.showToast("购买异常, 产品 id 未初始化")
        } else {
            val order = createOrder(productId) ?: return

            // getCashType runs here, so its analytics event is logged before the order is
            // submitted.
            MemberBuyHelper.submitOrder(order, getCashType(payType), mContext, object : PaymentManager.PaymentListener {
                override fun onResult(paidBeen: PayResultVo?, payQueryVo: PayQueryVo?) {
                    showPayResult(paidBeen, payQueryVo)
                }

                override fun onSuccess() {

                }

                override fun onPaid(orderId: Long) {
                    onPaySuccess()
                }
            })
        }
    }

    // 111: Alipay, 113: WeChat Pay
    open fun getCashType(payType: Int): CashType {
        // Only 111 and 113 log an analytics event; the Alipay event id comes from
        // getAlipayEventId(). Any other code falls back to Alipay without logging.
        return when (payType) {
            111 -> {
                MobclickAgent.onEvent(mContext, getAlipayEventId())
                CashType.ALIPAY
            }
            113 -> {
                MobclickAgent.onEvent(mContext, getWxpayEventId())
                CashType.WXPAY
            }
            else -> CashType.ALIPAY
        }
    }

    /**
     * The popup is built once and then reused; its dismiss listener re-enables payBtn each time
     * the popup closes.
     */
    open fun showBuyPop() {
        if (buyPop == null) {
            buyPop = KtMemberBuyBottomPop(mContext)
            buyPop!!.setOnDismissListener { if (payBtn != null) payBtn!!.isEnabled = true }
        }
        buyPop!!.showWithExchange(rootView,selected)
    }

    override fun onBackPressed() {
        // While the popup is open, Back only dismisses it; only the next Back reaches the normal
        // handling.
        if (buyPop != null && buyPop!!.isShowing) {
            buyPop!!.dismissWithAnimation()
            return
        }
        super.onBackPressed()
    }

    /**
     * Turns on event bus delivery, which onEvent needs to receive PayTypeEvent posts.
     */
    override fun usesEventBus(): Boolean {
        return true
    }

    // 112 opens the membership exchange page, any other unknown type pays with Alipay
    open fun onEvent(event: PayTypeEvent) {
        // Each event carries the context it came from, so only the activity that raised the choice
        // reacts when several are alive.
        if (event.context == mContext) {
            val payType = event.payType
            when (payType) {
                111 -> startPay(111)
                113 -> startPay(113)
                112 -> mContext.startActivity(Intent(mContext, KtExchangeMemberActivity::class.java))
                else -> startPay(111)
            }
        }
    }

    /**
     * The checks run in order. A non-null paidBeen always gives a failure toast, which is the
     * timeout toast when its status is StatusCode.EXPIRE. Otherwise a CANCEL query state gives the
     * cancel-success toast. Every other case, including both arguments null, gives the generic
     * failure toast.
     */
    protected fun showPayResult(paidBeen: PayResultVo?, payQueryVo: PayQueryVo?) {
        if (paidBeen != null) {
            if (StatusCode.EXPIRE == paidBeen.statusCode) {
                ToastUtil.showToast("购买超时，请重新下单")
            } else {
                ToastUtil.showToast("购买异常，请重新下单")
            }
        } else if (payQueryVo != null && payQueryVo.state === OrderState.CANCEL) {
            ToastUtil.showToast("订单取消成功")
        } else {
            ToastUtil.showToast("购买异常，请重新下单")
        }
    }
}
