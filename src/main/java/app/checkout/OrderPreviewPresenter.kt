/*
 * Keeps checkout state for one order and pushes it to an OrderPreviewView. Pricing lives on two
 * tracks: a primary preview, coupon and final price for the product, and an alt set used while the
 * member option is checked, priced against the member product. Coupon previews from MallRequests
 * land on whichever track is active when they return, and addresses come from
 * CrowdfundingRepository. setMember must run before the member and cash toggles do anything.
 */
package app.checkout

import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.entity.AuthorityType
import com.velbemex.client.entity.CouponForUseVo
import com.velbemex.client.entity.OrderPreviewVo
import com.velbemex.client.entity.OrdersVo
import com.velbemex.client.entity.PreviewVo
import com.velbemex.client.entity.ProductEntityType
import com.velbemex.client.entity.ProductType
import com.velbemex.client.entity.ProductVo
import com.velbemex.client.entity.UserAddressViewVo
import com.velbemex.client.request.MallRequests
import kt.base.marker.BaseMarker
import kt.bean.KtCommonAPIResultVo
import kt.bean.KtMemberViewVo
import kt.crowdfunding.CrowdfundingRepository
import kt.beldario.activity.helper.MemberPresenterUtil
import kt.beldario.fragment.course.MemberBuyHelper
import java.math.BigDecimal

/**
 * 课程订单确认数据加载模块
 * 封装加载课程、优惠劵、价格、地址的操作
 */
class OrderPreviewPresenter(private val viewer: OrderPreviewView) : BaseMarker {

    /**
     * Product being ordered, replaced only through setPreview and read by hasMemberCash,
     * isRealCourse and isLowPriced.
     */
    private var preview: PreviewVo? = null
    private var address: UserAddressViewVo? = null
    /**
     * Flipped only by toggleCashChecked; toggleMemberChecked updates the view's cash box but
     * leaves this field alone.
     */
    private var cashChecked = false
    /**
     * Selects the track that coupon requests, applies and clears use: true means the alt fields,
     * false the primary ones.
     */
    private var memberChecked = false
    private var coupon: CouponForUseVo? = null
    private var member: KtMemberViewVo? = null
    /**
     * With coupon and finalPrice this forms the primary track; clearOrderPreview resets all three
     * together.
     */
    private var orderPreview: OrderPreviewVo? = null
    /**
     * altOrderPreview, altCoupon and altFinalPrice mirror the primary track for the member
     * product.
     */
    private var altOrderPreview: OrderPreviewVo? = null
    private var altCoupon: CouponForUseVo? = null
    private var finalPrice: BigDecimal? = null
    private var altFinalPrice: BigDecimal? = null
    private fun clearOrderPreview() {
        this.orderPreview = null
        this.coupon = null
        this.finalPrice = null
    }

    private fun clearAltOrderPreview() {
        this.altOrderPreview = null
        this.altCoupon = null
        this.altFinalPrice = null
    }

    /**
     * Elvis binds tighter than <=, so this tests (compareTo or 1) <= 0 and negates it: memberCash
     * 5 gives true, 0 or a negative gives false, and a missing value falls back to 1 and gives
     * true.
     */
    fun hasMemberCash(): Boolean {
        return !(this.preview?.productVo?.memberCash?.compareTo(BigDecimal.ZERO) ?: 1 <= 0)
    }

    /**
     * Does nothing until a member is set; otherwise submits an order for the member product with
     * memberTrial true.
     */
    fun refreshMemberProduct() {
        val memberVo = member ?: return
        val productId = memberVo.productId
        openPurchaseDialog(productId, true)
    }

    /**
     * Without a loaded member this only shows a loading toast and leaves cashChecked unchanged.
     */
    fun toggleCashChecked() {
        member ?: run {
            ToastUtil.safeToast("数据加载中，请稍后...")
            return
        }
        this.cashChecked = !this@OrderPreviewPresenter.cashChecked
        viewer.refreshView()

    }

    fun toggleMemberChecked() {
        val memberVo = member
        // The member option works only with a cash amount and a positive productId; a productId of
        // 0 or null counts as still loading.
        if (memberVo != null && memberVo.cash != null && memberVo.productId != null && memberVo.productId!! > 0) {
            if (this@OrderPreviewPresenter.memberChecked) {
                this@OrderPreviewPresenter.memberChecked = false
                viewer.setCashChecked(false)
                viewer.clearMemberSelection()
            } else {
                this@OrderPreviewPresenter.memberChecked = true
                viewer.setCashChecked(true)
                viewer.showMember(memberVo)
            }
            // Always redraws with the primary preview, whichever way the toggle went.
            viewer.showPreviewResult(this@OrderPreviewPresenter.orderPreview)
        } else {
            ToastUtil.safeToast("数据加载中，请稍后...")
        }
    }

    fun clearAddress() {
        this@OrderPreviewPresenter.address = null
        viewer.showAddress(null)
    }

    fun loadAddress() {
        // Stores whatever data the response carries, so a successful call with null data clears
        // the address; compare loadAddressById.
        CrowdfundingRepository.calls.getLastSelectedAddress(object : ErrorHandlingSubscriber<KtCommonAPIResultVo<UserAddressViewVo>>() {
            override fun onSuccess(vo: KtCommonAPIResultVo<UserAddressViewVo>?) {
                vo?.let {
                    this@OrderPreviewPresenter.setAddress(it.data)
                    this@OrderPreviewPresenter.viewer.showAddress(this@OrderPreviewPresenter.getSelectedAddress())
                }

            }
        })
    }

    fun openOrderDialog() {
        MemberPresenterUtil.bindMember(this@OrderPreviewPresenter)
    }

    fun getViewer(): OrderPreviewView {
        return viewer
    }

    fun getOrderPreview(): OrderPreviewVo? {
        return orderPreview
    }

    fun getCoupons(): List<CouponForUseVo> {
        return orderPreview?.coupons ?: emptyList()
    }

    fun getAltCoupon(): CouponForUseVo? {
        return this.altCoupon
    }

    fun getAltFinalPrice(): BigDecimal? {
        return this.altFinalPrice
    }


    fun getMember(): KtMemberViewVo? {
        return member
    }

    fun getDiscountPrice(): BigDecimal? {
        return this@OrderPreviewPresenter.orderPreview?.discountPrice
    }

    fun getCoupon(): CouponForUseVo? {
        return this.coupon
    }

    fun getFinalPrice(): BigDecimal? {
        return this.finalPrice
    }

    fun getPointRedeemMax(): Int {
        return orderPreview?.pointRedeemMax ?: 0
    }

    /**
     * Converts pointRedeemMax to money and clamps negatives: 250 points gives 2.5, -30 gives 0,
     * and a missing preview or max gives 0.
     */
    fun getPointRedeemValue(): BigDecimal {
        orderPreview?.pointRedeemMax?.let {
            // one point is worth 0.01
            var p = BigDecimal(it).divide(BigDecimal(100))
            if (p < BigDecimal.ZERO) p = BigDecimal(0)
            return p
        }
        return BigDecimal(0)
    }

    fun getAltOrderPreview(): OrderPreviewVo? {
        return this.altOrderPreview
    }

    fun getAltCoupons(): List<CouponForUseVo> {
        return altOrderPreview?.coupons ?: emptyList()
    }

    fun getAltDiscountPrice(): BigDecimal? {
        return this@OrderPreviewPresenter.altOrderPreview?.discountPrice
    }

    /**
     * True only for COURSE products that carry a handout or have product type REAL; any other
     * entity type, or no preview, gives false.
     */
    fun isRealCourse(): Boolean {
        val entityType = this.preview?.productVo?.entityType
        if (entityType != null)
            when (entityType) {
                ProductEntityType.COURSE -> {
                    return this.preview!!.courseVo?.handoutVo != null
                            || (this.preview?.productVo?.entityType == ProductEntityType.COURSE && this.preview?.productVo?.productType == ProductType.REAL)
                }
                else -> {}
            }
        return false
    }

    fun getMemberCash(): BigDecimal? {
        return this@OrderPreviewPresenter.member?.cash
    }

    /**
     * Returns -1 when no member is set or it has no productId; applyCouponById then passes -1 to
     * loadOrders.
     */
    fun getMemberProductId(): Long {
        return this@OrderPreviewPresenter.member?.productId ?: -1L
    }

    fun isMemberChecked(): Boolean {
        return this.memberChecked
    }

    fun getSelectedAddress(): UserAddressViewVo? {
        return this@OrderPreviewPresenter.address
    }

    fun isCashChecked(): Boolean {
        return this.cashChecked
    }

    fun getAddress(): UserAddressViewVo? {
        return this@OrderPreviewPresenter.address
    }

    fun setPreview(preview: PreviewVo?) {
        this.preview = preview
    }

    fun updateOrderPreview(vo: OrderPreviewVo?) {
        storeOrderPreview(vo, true)
    }

    fun setAddress(address: UserAddressViewVo?) {
        this@OrderPreviewPresenter.address = address
    }

    /**
     * 应用优惠，更新界面
     */
    fun applyAltCoupon(vo: OrderPreviewVo?, mCouponForUseVo: CouponForUseVo) {
        clearAltOrderPreview()
        if (vo != null) {
            setAltOrderPreview(vo)
            altCoupon = mCouponForUseVo
            viewer.showCouponPrice(getAltCoupon(), getAltFinalPrice())
        } else {
            viewer.showError()
        }
    }

    /**
     * Because && binds before ||, a COURSE product gets the display price for P1 members, or when
     * list grants course or free authority and isMemberGTrail is false. Other cases return cash at
     * scale 2, so 12.5 becomes 12.50. Cash needs at most two non-zero decimals, or setScale throws
     * ArithmeticException, and a null display price throws at !!.
     */
    fun getProductPrice(product: ProductVo, list: List<AuthorityType>?): BigDecimal {
        when (product.entityType) {
            ProductEntityType.TEACHING_PLAN_SELECTED -> return if (UserSession.isAnyMember()) {
                FeedDetailPresenter.getDisplayPrice(product)!!
            } else {
                product.cash.setScale(2)
            }
            ProductEntityType.COURSE -> return if (UserSession.isMemberP1() || AppUtils.hasCourseOrFreeAuthority(list) && !UserSession.isMemberGTrail()) {
                FeedDetailPresenter.getDisplayPrice(product)!!
            } else {
                product.cash.setScale(2)
            }
            else -> {}
        }
        return product.cash.setScale(2)
    }

    /**
     * Clears only the active track's chosen coupon and final price, keeping its preview and coupon
     * list, then signals the view through showError.
     */
    fun clearCoupon() {
        if (isMemberChecked()) {
            altCoupon = null
            altFinalPrice = null
        } else {
            coupon = null
            finalPrice = null
        }
        viewer.showError()
    }

    private fun loadOrders(productId: Long?): OrdersVo {
        return MemberBuyHelper.buildOrder(productId)
    }

    /**
     * A member with a productId immediately triggers a member-trial order through
     * refreshMemberProduct.
     */
    fun setMember(data: KtMemberViewVo) {
        member = data
        if (data.productId != null) {
            refreshMemberProduct()
        }
    }

    fun loadAddressById(addressId: Long) {
        CrowdfundingRepository.calls.getAddressById(addressId, object : ErrorHandlingSubscriber<KtCommonAPIResultVo<UserAddressViewVo>>() {
            override fun onSuccess(vo: KtCommonAPIResultVo<UserAddressViewVo>?) {
                // Unlike loadAddress, a response without data keeps the current address.
                if (vo != null && vo.data != null) {
                    this@OrderPreviewPresenter.setAddress(vo.data)
                    this@OrderPreviewPresenter.viewer.showAddress(this@OrderPreviewPresenter.getSelectedAddress())
                }
            }
        })
    }

    fun applyCouponById(mCouponForUseVo: CouponForUseVo, productId: Long) {
        // Member mode prices the coupon against the member product instead of productId.
        requestCouponPreview(mCouponForUseVo, if (isMemberChecked()) loadOrders(getMemberProductId()) else loadOrders(productId))
    }

    fun requestCouponPreview(mCouponForUseVo: CouponForUseVo, mOrderVo: OrdersVo) {
        val couponId: Long = mCouponForUseVo.id
        MallRequests.previewOrderWithCoupon(couponId, mOrderVo, object : ErrorHandlingSubscriber<OrderPreviewVo>() {
            public override fun onSuccess(vo: OrderPreviewVo?) {
                // The track is chosen when the response arrives, so toggling member mode
                // mid-request sends the result to the newly active track.
                if (this@OrderPreviewPresenter.isMemberChecked()) {
                    applyAltCoupon(vo, mCouponForUseVo)
                } else {
                    applyCoupon(vo, mCouponForUseVo)
                }
                viewer.showPreviewResult(getOrderPreview())
            }

            override fun onError(t: Throwable) {
                // After the base error handling the whole active track is emptied, preview
                // included, which goes further than clearCoupon.
                super.onError(t)
                if (this@OrderPreviewPresenter.isMemberChecked()) {
                    clearAltOrderPreview()
                } else {
                    clearOrderPreview()
                }
                viewer.showError()
            }
        })
    }

    /**
     * 应用优惠，更新界面
     */
    fun applyCoupon(vo: OrderPreviewVo?, mCouponForUseVo: CouponForUseVo) {
        // Wiping first matters because storeOrderPreview only overwrites finalPrice and coupon
        // when the response has them.
        clearOrderPreview()
        if (vo != null) {
            storeOrderPreview(vo, false)
            coupon = mCouponForUseVo
            viewer.showCouponPrice(getCoupon(), getFinalPrice())
        } else {
            viewer.showError()
        }
    }

    /**
     * Works like storeOrderPreview without view calls: altFinalPrice and altCoupon change only for
     * non-null values, and a recommendation is taken only alongside a coupon list.
     */
    fun setAltOrderPreview(vo: OrderPreviewVo?) {
        altOrderPreview = vo
        if (vo != null) {
            if (vo.finalPrice != null) {
                altFinalPrice = vo.finalPrice
            }
            if (vo.recommend != null && vo.coupons != null) {
                altCoupon = vo.recommend
            }
        }
    }

    /**
     * The preview field is always replaced, even with null, but finalPrice and coupon keep earlier
     * values when the response lacks them; refresh decides whether the view gets showEmptyPreview
     * or showOrderPreview.
     */
    fun storeOrderPreview(vo: OrderPreviewVo?, refresh: Boolean) {
        orderPreview = vo
        if (vo == null) {
            if (refresh) viewer.showEmptyPreview()
        } else {
            if (vo.finalPrice != null) {
                finalPrice = vo.finalPrice
            }
            if (vo.recommend != null && vo.coupons != null) {
                coupon = vo.recommend
            }
            if (refresh) viewer.showOrderPreview(vo)
        }
    }

    fun openPurchaseDialog(productId: Long?, memberTrial: Boolean) {
        MemberPresenterUtil.submitOrder(this@OrderPreviewPresenter, loadOrders(productId), memberTrial)
    }

    /**
     * True when product cash is below 10, such as 9.99; exactly 10 or a missing price gives false.
     */
    fun isLowPriced(): Boolean {
        val preview = preview
        val price = preview?.productVo?.cash
        return price?.let { it < BigDecimal.TEN } ?: false
    }

}
