/*
 * Runs the checkout screen for a personal membership purchase. It resolves a product id and price,
 * previews the order with the server's recommended coupon, and lets the user pick another coupon
 * or redeem a masked exchange code. It then either pays through the inherited payment flow or
 * places a zero-cash order directly. onFirstFocus reads the launch extras and previews at once
 * when both product id and price are present; otherwise loadMemberView fetches them first and then
 * previews. Every server call builds its order through createOrder, so selectedCoupon is the
 * shared state that decides which coupon the server prices in, and successful purchases and
 * exchanges end in a popup whose dismissal posts refresh and close events and leaves the screen.
 */
package kt.beldario.activity.memberarea

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.PopupWindow
import app.longimage.Logger
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import android.text.method.PasswordTransformationMethod
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.account.text.SimpleTextWatcher
import com.velbemex.client.entity.CouponExchangeVo
import com.velbemex.client.entity.CouponForUseVo
import com.velbemex.client.entity.MallResult
import com.velbemex.client.entity.OrderItemVo
import com.velbemex.client.entity.OrderPreviewVo
import com.velbemex.client.entity.OrdersVo
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.CloseBuyEvent
import com.velbemex.client.event.CouponSelection
import com.velbemex.client.event.CouponsChangedEvent
import com.velbemex.client.event.MemberRefreshEvent
import com.velbemex.client.request.CouponRequests
import com.velbemex.client.request.MallRequests
import com.velbemex.client.request.PayRequests
import com.velbemex.client.ui.activity.OrdersActivity
import com.velbemex.client.ui.activity.VouchersActivity
import com.velbemex.client.widget.pop.MemberBuySuccessPop
import de.greenrobot.event.EventBus
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.android.synthetic.main.activity_kt_personal_member_buy.*
import kt.api.helper.MemberHelper
import kt.bean.KtMemberViewVo
import kt.beldario.activity.KtBasePayActivity

class KtPersonalMemberBuyActivity : KtBasePayActivity() {

    /**
     * Base price of the membership, taken from the launch extra or from the member view; it gates
     * isPayable and is shown again when the coupon is cleared.
     */
    private var price: BigDecimal? = null
    /**
     * Latest preview returned by the server; applyCoupon reads its finalPrice right after storing
     * it.
     */
    private var orderPreview: OrderPreviewVo? = null
    /**
     * Coupon that createOrder attaches to every order it builds; null means the order is priced
     * without a coupon.
     */
    private var selectedCoupon: CouponForUseVo? = null
    /**
     * Created on first use and then reused, so repeated successes show the same popup with a
     * freshly set dismiss listener.
     */
    private var successPop: MemberBuySuccessPop? = null
    /**
     * Candidate coupons handed to the voucher picker; refilled from each preview that carries both
     * a recommendation and a coupon list.
     */
    private val coupons = ArrayList<CouponForUseVo>()
    /**
     * Value of the launch extra stored under the FROM key, sent as the analytics label when a
     * purchase or exchange succeeds.
     */
    private var productId2 :String = ""

    override fun isStatusBarFlagSet(): Boolean {
        return true
    }

    private fun showWarning(s: String) = ToastUtil.warn(s)

    /**
     * Shown after a redeemed exchange code: records the same analytics event as a payment success
     * and displays the success popup, whose dismissal posts the refresh and close events and
     * exits.
     */
    private fun bindRetryListeners() {
        AnalyticsUtils.trackEventWithLabel("member_ZFCG", productId2)
        if (successPop == null) {
            successPop = MemberBuySuccessPop(
                mContext, R.layout.pop_success_member_buy
            )
        }
        successPop!!.setOnDismissListener(object :
            PopupWindow.OnDismissListener {
            override fun onDismiss() {
                Logger.debug("exchangeSuccess dismiss")
                postEventsAndExit()
            }
        })
        // Centred over headerView, so the popup needs the layout's header to be attached.
        successPop!!.showAtLocation(headerView, Gravity.CENTER, 0, 0)
    }

    /**
     * Also called by submitFreeOrder when the zero-cash payment returns OK.
     */
    override fun onPaySuccess() {
        AnalyticsUtils.trackEventWithLabel("member_ZFCG", productId2)
        if (successPop == null) {
            successPop = MemberBuySuccessPop(
                mContext, R.layout.pop_success_member_buy
            )
        }
        successPop!!.setOnDismissListener(object :
            PopupWindow.OnDismissListener {
            override fun onDismiss() {
                postEventsAndExit()
            }
        })
        successPop!!.showAtLocation(headerView, Gravity.CENTER, 0, 0)
    }

    /**
     * Fallback when the launch intent lacks a product id or price. Both values come from the
     * member view, with a missing productId stored as -1, and the order preview is then reloaded
     * with them.
     */
    private fun loadMemberView() {
        MemberHelper.loadPersonalMember(object : ErrorHandlingSubscriber<KtMemberViewVo>() {
            override fun onSuccess(vo: KtMemberViewVo?) {
                if (vo == null) return
                this@KtPersonalMemberBuyActivity.productId = vo.productId ?: -1L
                this@KtPersonalMemberBuyActivity.price = vo.cash
                this@KtPersonalMemberBuyActivity.loadOrderPreview() // 重新加载优惠信息
            }
        })
    }

    /**
     * Builds a one-item order (count 1) for the given product and the current user. The selected
     * coupon, if any, is attached as a single-element list, so the preview, free order and coupon
     * preview all price the same coupon.
     */
    public override fun createOrder(productId: Long): OrdersVo {
        val productOrder = OrderItemVo()
        productOrder.count=1
        productOrder.productId = productId

        val orderProductList = ArrayList<OrderItemVo>()
        orderProductList.add(productOrder)

        val ordersVo = OrdersVo()
        ordersVo.items = orderProductList
        ordersVo.userId = UserSession.getCurrentUserId()
        if (selectedCoupon != null) {
            ordersVo.setCouponForUseVos(listOf(selectedCoupon))
        }

        return ordersVo
    }

    /**
     * 加载默认的优惠券
     */
    private fun loadOrderPreview() {
        // Applies the server's recommended coupon only when the preview has both a recommendation
        // and a coupon list. The discount label changes only when that list is non-empty and a
        // discountPrice exists, while the bottom price is rewritten on every non-null preview.
        MallRequests.previewOrder(createOrder(productId), object :
            ErrorHandlingSubscriber<OrderPreviewVo>() {
            override fun onSuccess(vo: OrderPreviewVo?) {
                if (vo == null) return
                this@KtPersonalMemberBuyActivity.orderPreview = vo
                if (vo.recommend != null && vo.coupons != null) {
                    this@KtPersonalMemberBuyActivity.selectedCoupon = vo.recommend
                    this@KtPersonalMemberBuyActivity.coupons.clear()
                    if (vo.coupons.size > 0) {
                        this@KtPersonalMemberBuyActivity.coupons.addAll(vo.coupons)
                        if (vo.discountPrice != null) {
                            AppUtils.setTextIfNotEmpty(
                                "-${vo.discountPrice.toString()}",
                                tv_current_coupon
                            )
                        }
                    }
                }
                // Final price is rounded to whole units, half up: a finalPrice of 198.50 shows as
                // ¥199/年.
                AppUtils.setTextIfNotEmpty(
                    "¥${vo.finalPrice?.setScale(0, RoundingMode.HALF_UP)}/年",
                    bottomCash
                )
            }
        })
    }


    /**
     * Returns false and places a free order when the bottom price text reads exactly "0" or
     * "0.00"; otherwise it is payable only once a product id other than -1 and a price are known.
     * Example: product 12, price 198, text "0.00" makes submitFreeOrder run and false is returned.
     */
    override fun isPayable(): Boolean {
        return if ((productId != -1L && price != null) && (TextUtils.equals(
                "0",
                ViewUtils.getTextTrimmed(bottomCash)
            ) || TextUtils.equals("0.00", ViewUtils.getTextTrimmed(bottomCash)))
        ) {
            //价格为0元，则免费下单
            submitFreeOrder()
            false
        } else if ((productId != -1L && price != null)) true else false
    }

    /**
     * 免费下单，无须走支付逻辑
     */
    private fun submitFreeOrder() {
        // Places the order, and only when the server says no cash is needed does it confirm a zero
        // payment for the returned orderId. An OK status counts as a purchase and shows the
        // success popup; any other code opens the orders list and finishes this screen.
        MallRequests.makeOrder(createOrder(productId),object :
            ErrorHandlingSubscriber<MallResult>() {
            override fun onSuccess(result: MallResult?) {
                if (result == null) return
                if (!result.isNeedPayCash) {
                    PayRequests.payCashZero(result.orderId,
                        object :ErrorHandlingSubscriber<MallResult>() {
                            override fun onSuccess(result: MallResult?) {
                                if (result == null) return

                                if (StatusCode.OK.equals(result.code)) {
                                    ToastUtil.showToast("购买成功")
                                    onPaySuccess()
                                } else {
                                    ToastUtil.showToast("购买失败")
                                    OrdersActivity.launch(mContext)
                                    finish()
                                }
                            }
                        })
                }
            }
        })
    }


    /**
     * Tells other screens to refresh member state and close their buy flows, then leaves through
     * onBackPressed.
     */
    private fun postEventsAndExit(){
        EventBus.getDefault().post(MemberRefreshEvent())
        EventBus.getDefault().post(CloseBuyEvent())
        onBackPressed()
    }

    /**
     * Dismisses a showing success popup first, so it is closed before the activity's normal back
     * handling runs.
     */
    override fun onBackPressed() {
        if (successPop != null && successPop!!.isShowing) {
            successPop!!.dismiss()
        }
        super.onBackPressed()
    }

    override fun getWxpayEventId(): String {
        return ""
    }

    override fun getAlipayEventId(): String {
        return ""
    }

    /**
     * Masks the exchange code field and keeps the exchange button's colour in step with whether
     * the field is empty. The pay button reads 立即续费 when UserSession.isMemberP1() is true and 立即支付
     * otherwise, and the banner image opens the other membership purchase screen.
     */
    private fun setupInputAndAds() {
        et_exchange_number.transformationMethod = PasswordTransformationMethod()
        et_exchange_number.addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun onTextChanged(
                sequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int) {
                updateExchangeButton()
            }
        })

        if (UserSession.isMemberP1()) {
            ViewUtils.setText("立即续费", payBtn)
        } else {
            ViewUtils.setText("立即支付", payBtn)
        }


        ViewClickUtil.setOnDebouncedClickListener(
            img_member_g,
            object : ViewClickUtil.ClickAction {
                override fun perform() {
                    KtMemberBuyActivity.launch(this@KtPersonalMemberBuyActivity.mContext, "from = 个人会员确认订单广告")
                }
            })
    }

    private fun setupClickListeners() {
        titleBar.setBackClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                onBackPressed()
            }
        })
        // Opens the voucher picker with the current candidate list and product id, passing the
        // selected coupon's id, or -1 when none is selected.
        ViewClickUtil.setOnDebouncedClickListener(
            rlCoupon,
            object : ViewClickUtil.ClickAction {
                override fun perform() {
                    if (selectedCoupon == null) {
                        VouchersActivity.startSpecial(
                            this@KtPersonalMemberBuyActivity, coupons,
                            false, productId, -1L
                        )
                    } else {
                        VouchersActivity.startSpecial(
                            this@KtPersonalMemberBuyActivity,
                            this@KtPersonalMemberBuyActivity.coupons,
                            false,
                            productId,
                            selectedCoupon!!.id!!
                        )
                    }

                }
            })
        ViewClickUtil.setOnDebouncedClickListener(
            tv_exchange,
            object : ViewClickUtil.ClickAction {
                // Blank codes are ignored after trimming. For the result, OK shows the success
                // popup, illegal use or status and not-exist each get their own warning, and any
                // other status, including null, falls to a generic failure warning.
                override fun perform() {
                    val code = ViewUtils.getTextTrimmed(et_exchange_number)
                    if (TextUtils.isEmpty(code)) {
                        return
                    }
                    // The code comes from a masked field (PasswordTransformationMethod). It is exchanged
                    // as a "MEMBER_P1" coupon for the current user.
                    val couponExchangeVo = CouponExchangeVo(code, UserSession.getUserBasicInfo().id,"MEMBER_P1")
                    CouponRequests.exchangeCoupon(couponExchangeVo, object : ErrorHandlingSubscriber<StatusCode>() {
                        override fun onSuccess(code: StatusCode?) {
                            when (code) {
                                StatusCode.OK -> {
                                    ToastUtil.success("兑换成功！")
                                    this@KtPersonalMemberBuyActivity.bindRetryListeners()
                                }
                                StatusCode.COUPON_ILLEGAL_USE, StatusCode.COUPON_ILLEGAL_STATUS -> {
                                    this@KtPersonalMemberBuyActivity.showWarning("该兑换码暂不可用")
                                }
                                StatusCode.COUPON_NOT_EXIST -> {
                                    this@KtPersonalMemberBuyActivity.showWarning("不存在该兑换码")
                                }
                                else -> {
                                    this@KtPersonalMemberBuyActivity.showWarning("兑换失败，请稍后再试")
                                }
                            }
                        }
                    })
                }
            })
    }

    /**
     * Drops the coupon so later orders are built without one, and restores the no-coupon label and
     * the base price.
     */
    private fun clearCoupon() {
        this.selectedCoupon = null
        AppUtils.setTextIfNotEmpty(getString(R.string.without_coupons), tv_current_coupon)
        AppUtils.setPriceText(price, bottomCash)
    }

    /**
     * Chooses between two background colours for the exchange button depending on whether the code
     * field is empty; called on every text change.
     */
    private fun updateExchangeButton() {
        if (ViewUtils.isTextEmpty(et_exchange_number)) {
            tv_exchange.setBackgroundColor(Color.parseColor("#B3E84653"))
        } else {
            tv_exchange.setBackgroundColor(Color.parseColor("#FFE84653"))
        }
    }

    /**
     * Listeners are set up before the extras are read. A missing product id extra defaults to -1,
     * which routes to loadMemberView instead of an immediate preview.
     */
    override fun onFirstFocus() {
        super.onFirstFocus()

        setupInputAndAds()
        setupClickListeners()
        if (intent != null) {
            productId2 = intent.getStringExtra("PERSONAL_MEMBER_FROM") ?: ""
            productId = intent.getLongExtra(
                    "PERSONAL_MEMBER_PRODUCT_ID",
                    -1)
            // The price extra is read only when present, so a missing one leaves price null and
            // forces the member-view fetch.
            if (intent.getSerializableExtra("PERSONAL_MEMBER_PRICE") != null) {
                price = intent.getSerializableExtra(
                    "PERSONAL_MEMBER_PRICE") as BigDecimal
            }
        }

        // 已有商品和价格时直接预览订单，否则先拉取会员信息
        if (productId != -1L && price != null) {
            AppUtils.setPriceText(price, bottomCash)
            loadOrderPreview()
        } else {
            loadMemberView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kt_personal_member_buy)
    }

    /**
     * Delivered through EventBus by the onEvent name. Any change to the user's coupons re-runs the
     * preview, which can replace the selected coupon with a new recommendation.
     */
    fun onEvent(refreshCoursePayCouponEvent: CouponsChangedEvent) {
        Logger.debug("receive RefreshCoursePayCouponEvent")
        loadOrderPreview()
    }

    /**
     * Asks the server to price the order with this coupon. On error the coupon is cleared; on
     * success it becomes the selected coupon. If it has a deduct amount, the label and bottom
     * price are updated, with a negative final price clamped to zero, e.g. a finalPrice of -5
     * shows 0.
     */
    private fun applyCoupon(coupon: CouponForUseVo) {
        MallRequests.previewOrderWithCoupon(coupon.id!!, createOrder(productId), object : ErrorHandlingSubscriber<OrderPreviewVo>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@KtPersonalMemberBuyActivity.clearCoupon()
                }

                override fun onSuccess(data: OrderPreviewVo) {
                    this@KtPersonalMemberBuyActivity.orderPreview = data
                    this@KtPersonalMemberBuyActivity.selectedCoupon = coupon
                    var discount: BigDecimal? = selectedCoupon!!.deduct
                    var pay = orderPreview!!.finalPrice

                    if (discount != null) {
                        if (pay!!.compareTo(BigDecimal.ZERO) < 0) {
                            pay = BigDecimal(0)
                        }
                        AppUtils.setTextIfNotEmpty(
                            "-$discount", tv_current_coupon)
                        AppUtils.setPriceText(pay, bottomCash)
                    }
                }
            })
    }

    /**
     * A null event or one flagged selected clears the coupon; otherwise its coupon is priced
     * through applyCoupon.
     */
    fun onEvent(eventsVo: CouponSelection?) {
        if (eventsVo == null || eventsVo.selected) {
            clearCoupon()
        } else {
            val coupon = eventsVo.coupon
            applyCoupon(coupon)
        }
    }

    /**
     * launcher returns the companion object itself, so launcher.start(...) and start(...) are the
     * same call.
     */
    companion object {
        /** Callers start the screen as launcher.x too. */
        val launcher get() = this

        /**
         * Puts the three extras under the keys onFirstFocus reads. A null price reads back as null
         * there, so the screen falls back to loadMemberView.
         */
        fun start(context: Context, productId: Long, price: BigDecimal?, productId2 :String?) {
            val intent = Intent(context, KtPersonalMemberBuyActivity::class.java)
            intent.putExtra("PERSONAL_MEMBER_PRICE", price)
            intent.putExtra("PERSONAL_MEMBER_PRODUCT_ID", productId)
            intent.putExtra("PERSONAL_MEMBER_FROM", productId2)
            context.startActivity(intent)
        }
    }
}
