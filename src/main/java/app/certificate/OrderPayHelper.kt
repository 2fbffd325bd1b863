/*
 * Runs a product purchase from a bottom payment popup, through order creation, to either a cash
 * payment or a zero-cash confirmation. startPay asks the PayCallback whether paying is allowed,
 * remembers the tapped view and shows the popup. Picking a pay code in the popup calls payOrder,
 * which builds an order for the callback's product id and submits it. A result that needs cash
 * goes to PaymentManager with a prepay entity for the chosen cash type; any other result is
 * confirmed by queryOrderResult. The anchor view is disabled while ordering and re-enabled by the
 * error handlers, the paid and result callbacks, and the popup's dismissal.
 */
package app.certificate

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.PaymentManager
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.OrderPayHelper.createPrepayForEntity
import com.velbemex.client.entity.CashType
import com.velbemex.client.entity.MallResult
import com.velbemex.client.entity.OrderState
import com.velbemex.client.entity.OrdersVo
import com.velbemex.client.entity.PayQueryVo
import com.velbemex.client.entity.PayResultVo
import com.velbemex.client.entity.PayType
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.request.MallRequests
import com.velbemex.client.request.PayRequests
import com.velbemex.client.ui.activity.OrdersActivity
import com.umeng.analytics.MobclickAgent
import kt.beldario.activity.memberarea.KtExchangeMemberActivity
import kt.beldario.activity.userinfos.KtMyResourceActivity
import kt.beldario.fragment.course.MemberBuyHelper
import kt.widget.pop.KtMemberBuyBottomPop

class OrderPayHelper(val payCallBack: PayCallback,
                     val mContext: Activity,
                     private val builder: Builder) {

    private var isCash = false

    /**
     * The view that started the purchase, disabled during ordering so repeated taps on it don't
     * submit a second order meanwhile.
     */
    private var anchorView: View? = null

    private var popup: KtMemberBuyBottomPop? = null

    private fun showPopup() {
        // The popup is created once and reused, so the dismiss listener is attached only at
        // creation, while labels and the pay listener are set again on every show and pick up
        // current Builder values.
        if (popup == null) {
            popup = KtMemberBuyBottomPop(mContext).apply {
                setOnDismissListener {
                    anchorView?.isEnabled = true
                }
            }
        }
        popup?.setPayLabels(builder.title, builder.desc, builder.price, builder.isShowBalance, builder.isShowVip, builder.isCashOnly)
        popup?.payTypeListener = payType@{ code ->
            if (mContext.isFinishing) {
                return@payType
            }
            // 7 opens the member exchange page, 8 pays by WeChat, 9 pays by Alipay
            when (code) {
                7 -> mContext.startActivity(Intent(mContext, KtExchangeMemberActivity::class.java))
                9 -> payOrder(code)
                8 -> payOrder(code)
            }
        }
        popup?.showAtLocation(mContext.window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * Maps a popup code to a cash channel: 8 gives WXPAY and 9 ALIPAY, each logging the callback's
     * analytics event for that code; any other code falls back to ALIPAY with no event.
     */
    protected fun getCashType(code: Int): CashType {
        val type: CashType
        when (code) {
            8 -> {
                type = CashType.WXPAY
                MobclickAgent.onEvent(mContext, payCallBack.getEventId(code))
            }
            9 -> {
                type = CashType.ALIPAY
                MobclickAgent.onEvent(mContext, payCallBack.getEventId(code))
            }
            else -> {
                type = CashType.ALIPAY
            }
        }
        return type
    }

    fun startPay(view: View) {
        if (payCallBack.canPay()) {
            anchorView = view
            showPopup()
        }
    }


    fun payOrder(code: Int) {
        // A null product id becomes 0, so both null and non-positive ids stop here with a toast
        // before the anchor is disabled.
        val productId = payCallBack.getProductId() ?: 0L
        if (productId <= 0) {
            ToastUtil.showToast("购买异常, 产品 id 未初始化")
            return
        }
        // Disabled before the request; the error handler and the payment result callbacks below
        // turn it back on.
        anchorView?.isEnabled = false
        val vo: OrdersVo = MemberBuyHelper.buildOrder(productId)

        if (isCash) {
            vo.payType = PayType.CASH
        }
        LogUtils.i("payOrder:  $vo")

        //  订单提交(产品购买)


        MallRequests.makeOrder(vo, object : ErrorHandlingSubscriber<MallResult>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                anchorView?.isEnabled = true
            }

            override fun onSuccess(mallResult: MallResult) {
                // Orders that need cash go through PaymentManager with the channel from
                // getCashType; the rest are settled by queryOrderResult.
                if (mallResult.isNeedPayCash) {
                    val paymentManager = PaymentManager.getInstance()
                    val createPrepayForEntity = createPrepayForEntity(mallResult.orderId!!, getCashType(code))
                    paymentManager.pay(createPrepayForEntity, mContext, object : PaymentManager.PaymentListener {
                        override fun onSuccess() {}

                        override fun onPaid(orderId: Long) {
                            anchorView?.isEnabled = true
                            // The resource page opens after a 1000 ms delay, while onPaySuccess on
                            // the next line runs at once.
                            Handler().postDelayed({ KtMyResourceActivity.launcher.startPage(mContext) }, 1000)
                            payCallBack.onPaySuccess()
                        }

                        override fun onResult(payResultVo: PayResultVo, payQueryVo: PayQueryVo) {
                            anchorView?.isEnabled = true
                            showPayResult(payResultVo, payQueryVo)
                        }
                    })
                } else {
                    queryOrderResult(mallResult)
                }
            }
        })


    }

    /**
     * Confirms an order that needs no cash through payCashZero: StatusCode.OK reports success, and
     * any other code shows a failure toast and opens the order list.
     */
    private fun queryOrderResult(result: MallResult) {
        PayRequests.payCashZero(result.orderId!!, object : ErrorHandlingSubscriber<MallResult>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                anchorView?.isEnabled = true
            }

            override fun onSuccess(mallResult: MallResult?) {
                if (mallResult != null) {
                    anchorView?.isEnabled = true
                    if (StatusCode.OK == mallResult.code) {
                        ToastUtil.showToast("购买成功")
                        payCallBack.onPaySuccess()
                    } else {
                        ToastUtil.showToast("购买失败")
                        OrdersActivity.launch(mContext)
                    }
                }
            }
        })
    }

    /**
     * A PayResultVo takes precedence, with an expired status meaning a timeout; otherwise a
     * PayQueryVo in CANCEL state reports a cancelled order; every other case, including both
     * arguments null, shows the generic retry message.
     */
    protected fun showPayResult(vo: PayResultVo?, vo1: PayQueryVo?) {
        if (vo != null) {
            if (StatusCode.EXPIRE == vo.statusCode) {
                ToastUtil.showToast("购买超时，请重新下单")
            } else {
                ToastUtil.showToast("购买异常，请重新下单")
            }
        } else if (vo1 != null) {
            if (vo1.state == OrderState.CANCEL) {
                ToastUtil.showToast("订单取消成功")
            } else {
                ToastUtil.showToast("购买异常，请重新下单")
            }
        } else {
            ToastUtil.showToast("购买异常，请重新下单")
        }
    }


    /**
     * build passes this builder itself, so later changes to its fields show up the next time the
     * popup is shown.
     */
    class Builder {

        var title: String? = null

        var desc: String? = null

        var price: String? = null

        var isShowBalance = true

        var isShowVip = true

        var isCashOnly = false

        fun build(payCallBack: PayCallback, mContext: Activity) = OrderPayHelper(payCallBack, mContext, this)
    }


    /**
     * canPay gates startPay, getProductId feeds the order, getEventId names the analytics event
     * per pay code, and onPaySuccess follows a paid or a zero-cash success.
     */
    interface PayCallback {
        fun canPay(): Boolean

        fun onPaySuccess()

        fun getProductId(): Long?

        fun getEventId(code: Int): String
    }

}
