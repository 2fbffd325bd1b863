/*
 * Tracks member-purchase checkout state for the points screen and reports it to a
 * PointsCheckoutView. It uses the same member and course price groups, coupon flow and selection
 * flags as CheckoutPresenter, but loads no course or address. setMember stores the member and,
 * when it has a product id, passes a built order to MemberPresenterUtil.submitOrder.
 * updateMemberPreview and setCoursePreview are the public entry points for preview results, and
 * memberSelected decides which group a coupon result or reset lands in.
 */
package app.checkout

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.entity.CouponForUseVo
import com.velbemex.client.entity.OrderPreviewVo
import com.velbemex.client.entity.OrdersVo
import com.velbemex.client.entity.ProductViewVo
import com.velbemex.client.request.MallRequests
import kt.base.marker.BaseMarker
import kt.bean.KtMemberViewVo
import kt.beldario.activity.helper.MemberPresenterUtil
import kt.beldario.fragment.course.MemberBuyHelper
import java.math.BigDecimal

class PointsCheckoutPresenter(mViewer: PointsCheckoutView) : BaseMarker {

    /**
     * Stored by setMember; toggleMember and toggleBalance only show a wait toast while it is null.
     */
    var member: KtMemberViewVo? = null
        private set
    /**
     * memberPreview, memberCoupon and memberFinalPrice are emptied together by clearMemberPreview;
     * coursePreview, courseCoupon and finalPrice by clearCoursePreview.
     */
    var memberPreview: OrderPreviewVo? = null
        private set
    var coursePreview: OrderPreviewVo? = null
        private set
    var memberCoupon: CouponForUseVo? = null
        private set
    var courseCoupon: CouponForUseVo? = null
        private set
    var memberFinalPrice: BigDecimal? = null
        private set
    var finalPrice: BigDecimal? = null
        private set
    /**
     * memberSelected chooses the price group for coupons; balanceSelected is only flipped and read
     * back.
     */
    private var memberSelected = false
    private var balanceSelected = false
    private val view = mViewer

    private fun clearMemberPreview() {
        memberPreview = null
        memberCoupon = null
        memberFinalPrice = null
    }

    private fun clearCoursePreview() {
        coursePreview = null
        courseCoupon = null
        finalPrice = null
    }

    fun getView(): PointsCheckoutView {
        return view
    }

    fun isMemberSelected(): Boolean {
        return memberSelected
    }

    fun isBalanceSelected(): Boolean {
        return balanceSelected
    }

    fun getMemberCash(): BigDecimal? {
        return member?.cash
    }

    fun getCoursePreviewCoupons(): List<CouponForUseVo> {
        return coursePreview?.coupons ?: emptyList()
    }

    fun getCoursePreviewDiscount(): BigDecimal? {
        return coursePreview?.discountPrice
    }

    fun getMemberProductId(): Long {
        return member?.productId ?: -1
    }

    fun getMemberCoupons(): List<CouponForUseVo> {
        return memberPreview?.coupons ?: emptyList()
    }

    fun getMemberDiscount(): BigDecimal? {
        return memberPreview?.discountPrice
    }

    /**
     * pointRedeemMax divided by 100 and clamped at zero: 120 gives 1.2, -5 gives 0, and no preview
     * gives 0.
     */
    fun getPointsDiscountAmount(): BigDecimal {
        return memberPreview?.let {
            BigDecimal(it.pointRedeemMax).divide(BigDecimal(100)).run {
                if (this < BigDecimal.ZERO) BigDecimal(0) else this
            }
        } ?: BigDecimal(0)
    }

    fun getMaxRedeemablePoints(): Int {
        return memberPreview?.pointRedeemMax ?: 0
    }

    /**
     * Requests the member product's preview with details; does nothing before setMember.
     */
    fun refreshMember() {
        if (member != null) {
            showOrderDetail(member?.productId, true)
        }
    }

    fun toggleBalance() {
        if (member != null) {
            if (balanceSelected) {
                this.balanceSelected = false
            } else {
                this.balanceSelected = true
            }
            getView().refreshView()
        } else {
            ToastUtil.safeToast("数据加载中，请稍后...")
        }
    }

    fun toggleMember() {
        // Ready only when the member has cash and a product id above zero.
        if (member?.cash != null && member?.productId != null && member?.productId!! > 0) {
            if (memberSelected) {
                this.memberSelected = false
                getView().showMemberSelected(false)
                getView().showMemberCleared()
            } else {
                this.memberSelected = true
                getView().showMemberSelected(true)
                getView().showMember(this.member)
            }
            // Sent after both branches so prices redraw for the new selection.
            getView().showMemberPreview(this.memberPreview)
        } else {
            ToastUtil.safeToast("数据加载中，请稍后...")
        }
    }

    /**
     * With the member selected, the course coupon and price are cleared, otherwise the member
     * ones; previews stay.
     */
    fun clearCoupon() {
        if (isMemberSelected()) {
            courseCoupon = null
            finalPrice = null
        } else {
            memberCoupon = null
            memberFinalPrice = null
        }
        getView().showCouponEmpty()
    }

    /**
     * Prices the order with the coupon on the server. Success routes to the course group while the
     * member is selected, else to the member group, and failure empties that same group before
     * showing the empty coupon state.
     */
    fun applyCoupon(mCouponForUseVo: CouponForUseVo, mOrderVo: OrdersVo) {
        MallRequests.previewOrderWithCoupon(mCouponForUseVo.id, mOrderVo, object : ErrorHandlingSubscriber<OrderPreviewVo>() {
            override fun onError(t: Throwable) {
                super.onError(t)
                if (isMemberSelected()) {
                    clearCoursePreview()
                } else {
                    clearMemberPreview()
                }
                getView().showCouponEmpty()
            }

            override fun onSuccess(vo: OrderPreviewVo?) {
                if (isMemberSelected()) {
                    applyCourseCoupon(vo, mCouponForUseVo)
                } else {
                    applyMemberCoupon(vo, mCouponForUseVo)
                }
                getView().showMemberPreview(memberPreview)
            }
        })
    }

    fun selectCoupon(mCouponForUseVo: CouponForUseVo, productId: Long) {
        // Uses the member's product id, possibly -1, while the member is selected, and productId
        // otherwise.
        applyCoupon(
            mCouponForUseVo,
            if (isMemberSelected()) fetchOrder(getMemberProductId()) else fetchOrder(productId)
        )
    }

    fun setMember(data: KtMemberViewVo) {
        member = data
        if (data.productId != null) {
            refreshMember()
        }
    }

    private fun fetchOrder(productId: Long?): OrdersVo {
        return MemberBuyHelper.buildOrder(productId)
    }

    fun showOrderDetail(productId: Long?, showDetail: Boolean) {
        MemberPresenterUtil.submitOrder(this, fetchOrder(productId), showDetail)
    }

    /**
     * Keeps the earlier finalPrice and courseCoupon when the preview's values are null; the
     * recommendation counts only if a coupon list exists.
     */
    fun setCoursePreview(preview: OrderPreviewVo?) {
        this.coursePreview = preview
        preview?.let { p ->
            p.finalPrice?.also { finalPrice = it }
            p.coupons?.also { p.recommend?.also { courseCoupon = it } }
        }
    }


    /**
     * Clears the member group first so that null fields in the new preview cannot leave old values
     * behind. The user's coupon then replaces the recommended one.
     */
    fun applyMemberCoupon(vo: OrderPreviewVo?, mCouponForUseVo: CouponForUseVo) {
        clearMemberPreview()
        vo?.let { p ->
            setMemberPreviewData(p, false)
            memberCoupon = mCouponForUseVo
            getView().showPrice(this.memberCoupon, this.memberFinalPrice)
        }?:run {
            getView().showCouponEmpty()
        }


    }
    /**
     * With notifyView false the caller shows the price itself; with true the view gets showPreview
     * or showPreviewEmpty.
     */
    fun setMemberPreviewData(preview: OrderPreviewVo?, notifyView: Boolean) {
        this.memberPreview = preview
        preview?.apply {
            finalPrice?.also { memberFinalPrice = it }
            coupons?.also { recommend?.also { memberCoupon = it } }
            if (notifyView) {
                getView().showPreview(this)
            }
        } ?: run {
            if (notifyView) {
                getView().showPreviewEmpty()
            }
        }

    }

    fun calculatePrice(product: ProductViewVo, isSelected: Boolean): BigDecimal? {
        // Any member outside the G trial gets FeedDetailPresenter.getDisplayPrice; everyone else
        // gets product.cash as stored.
        if (UserSession.isAnyMember() && !UserSession.isMemberGTrail()) {
            return FeedDetailPresenter.getDisplayPrice(product)
        } else {
            return product.cash
        }
    }


    fun openOrderPage() {
        MemberPresenterUtil.bindMember(this)

    }

    fun updateMemberPreview(vo: OrderPreviewVo?) {
        setMemberPreviewData(vo, true)
    }

    /**
     * Course-group counterpart of applyMemberCoupon: clear, load preview, override coupon, show
     * price, or show the empty coupon state for a null preview.
     */
    fun applyCourseCoupon(vo: OrderPreviewVo?, mCouponForUseVo: CouponForUseVo) {
        clearCoursePreview()
        vo?.let {
            setCoursePreview(vo)
            courseCoupon = mCouponForUseVo
            getView().showPrice(this.courseCoupon, this.finalPrice)
        }?:run {
            getView().showCouponEmpty()
        }

    }


}
