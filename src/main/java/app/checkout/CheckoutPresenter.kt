/*
 * Holds the checkout state for buying a course and pushes it to a CheckoutView. That state is the
 * loaded course, a shipping address, the member record and two parallel price groups (member and
 * course), each with a preview, a coupon and a final price. Data arrives through async callbacks
 * from the course API, the address repository and coupon previews. Each callback writes the fields
 * first and then calls the view. The memberSelected flag steers coupon handling: while it is set,
 * coupon results and resets go to the course group, otherwise to the member group. toggleMember
 * and toggleBalance only show a wait toast until setMember has stored a member.
 */
package app.checkout

import android.annotation.SuppressLint
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.CourseAPI
import com.velbemex.client.entity.AuthorityType
import com.velbemex.client.entity.CouponForUseVo
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.OrderPreviewVo
import com.velbemex.client.entity.OrdersVo
import com.velbemex.client.entity.ProductVo
import com.velbemex.client.entity.UserAddressViewVo
import com.velbemex.client.request.MallRequests
import kt.base.marker.BaseMarker
import kt.bean.KtCommonAPIResultVo
import kt.bean.KtMemberViewVo
import kt.crowdfunding.CrowdfundingRepository
import kt.beldario.activity.helper.MemberPresenterUtil
import kt.beldario.fragment.course.MemberBuyHelper
import rx.schedulers.Schedulers
import java.math.BigDecimal

class CheckoutPresenter(mViewer : CheckoutView): BaseMarker {
    /**
     * Set only by loadCourse on a successful fetch; hasHandout, isLowPriceCourse and
     * hasPositiveMemberCash fall back to fixed answers while it is still null.
     */
    private var course: CourseVo? = null

    /**
     * Written through setAddress and clearAddress; both address loaders show it right after
     * setting it.
     */
    var address: UserAddressViewVo? = null
        private set
    /**
     * Flipped only by toggleMember, and read by resetCoupon, applyCoupon and selectCoupon to
     * choose which price group they touch.
     */
    private var memberSelected :Boolean = false
    private var balanceSelected :Boolean = false
    /**
     * Stored by setMember; the toggles refuse to act while it is null.
     */
    var member :KtMemberViewVo? = null
        private set
    /**
     * memberPreview, memberCoupon and memberFinalPrice form one group that clearMemberPreview
     * empties together; coursePreview, courseCoupon and finalPrice are the matching course group.
     */
    var memberPreview: OrderPreviewVo? = null
        private set

    var coursePreview: OrderPreviewVo? = null
        private set
    var memberFinalPrice: BigDecimal? = null
        private set
    var finalPrice: BigDecimal? = null
        private set
    var memberCoupon: CouponForUseVo? = null
        private set
    var courseCoupon: CouponForUseVo? = null
        private set

    private val view = mViewer

    val viewer :CheckoutView get() {
        return view
    }

    /**
     * Empties the whole member group so that a failed or replaced coupon preview leaves no stale
     * price or coupon behind.
     */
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

    /**
     * A course not yet loaded, or one without memberCash, counts as positive; a memberCash of 0
     * returns false.
     */
    fun hasPositiveMemberCash(): Boolean {
        val cash = this.course?.productVo?.memberCash
        return (cash == null || cash > BigDecimal.ZERO)
    }

    /**
     * Requests the member product's order preview with details shown; does nothing before
     * setMember.
     */
    fun reloadMemberProduct() {
        if (member != null) {
            showOrderDetail(member?.productId, true)
        }
    }

    /**
     * Only flips the flag and asks the view to refresh; no price is recomputed here.
     */
    fun toggleBalance() {
        if (member != null) {
            if (balanceSelected) {
                this.balanceSelected = false
            } else {
                this.balanceSelected = true

            }
            viewer.refreshView()
        } else {
            ToastUtil.safeToast("数据加载中，请稍后...")
        }
    }
    fun toggleMember() {
        // 点击会员
        if (member?.cash != null && member?.productId != null && member?.productId!! > 0) {
            if (memberSelected) {
                this.memberSelected = false
                viewer.showMemberSelected(false)
                viewer.showMemberState()
            } else {
                // 是选中的
                this.memberSelected = true
                viewer.showMemberSelected(true)
                viewer.showMember(this.member)
            }
            // The member preview is re-sent after either branch so the view can redraw prices for
            // the new selection.
            viewer.showMemberPreview(this.memberPreview)
        } else {
            ToastUtil.safeToast("数据加载中，请稍后...")
        }
    }

    fun clearAddress() {
        this.address = null
        viewer.showAddress(this.address)
    }

    fun loadAddress() {
        // A null response is ignored, but a response whose data is null still sets the address to
        // null and shows that.
        CrowdfundingRepository.getLastSelectedAddress(object : ErrorHandlingSubscriber<KtCommonAPIResultVo<UserAddressViewVo>>() {
            override fun onSuccess(vo: KtCommonAPIResultVo<UserAddressViewVo>?) {
                if (vo != null) {
                    setAddress(vo.data)
                    viewer.showAddress(this@CheckoutPresenter.getSelectedAddress())
                }
            }


        })
    }

    fun openAddressPicker() {
        MemberPresenterUtil.bindMember(this)
    }

    fun getSelectedAddress() : UserAddressViewVo?{
        return address
    }

    fun isMemberSelected(): Boolean {
        return memberSelected
    }

    fun isBalanceSelected(): Boolean {
        return balanceSelected
    }

    fun getMemberCoupons(): List<CouponForUseVo> {
        return memberPreview?.coupons ?: emptyList()
    }

    fun getCoursePreviewCoupons(): List<CouponForUseVo> {
        return coursePreview?.coupons ?: emptyList()
    }

    fun getCoursePreviewDiscount(): BigDecimal? {
        return coursePreview?.discountPrice
    }

    fun getMemberCash(): BigDecimal? {
        return member?.cash
    }

    /**
     * -1 stands for no member or no product id, and selectCoupon passes it on to fetchOrder in
     * that case.
     */
    fun getMemberProductId(): Long {
        return member?.productId ?: -1
    }

    fun getMemberDiscount(): BigDecimal? {
        return memberPreview?.discountPrice
    }

    /**
     * Divides pointRedeemMax by 100 and clamps at zero: 250 gives 2.5, -40 gives 0, and no member
     * preview gives 0.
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

    fun hasHandout(): Boolean {
        return course?.handoutVo != null
    }

    fun isLowPriceCourse(): Boolean {
        // True only for a loaded price below 10, such as 9.99; a missing course or price gives
        // false.
        return course?.productVo?.cash?.let { it < BigDecimal.TEN } ?: false
    }

    /**
     * While the member is selected a coupon belongs to the course group, so that coupon and price
     * are cleared; otherwise the member ones are. The preview objects themselves are kept.
     */
    fun resetCoupon() {
        if (isMemberSelected()) {
            courseCoupon = null
            finalPrice = null
        } else {
            memberCoupon = null
            memberFinalPrice = null
        }
        viewer.showCouponEmpty()
    }
    /**
     * Asks the server to price mOrderVo with the coupon. On success the result goes to
     * applyCourseCoupon when the member is selected, else to applyMemberCoupon, and then the
     * member preview is re-sent to the view.
     */
    fun applyCoupon(mCouponForUseVo: CouponForUseVo, mOrderVo: OrdersVo){
        MallRequests.previewOrderWithCoupon(mCouponForUseVo.id, mOrderVo,object : ErrorHandlingSubscriber<OrderPreviewVo>(){
            override fun onError(t: Throwable) {
                super.onError(t)
               // On failure the group that would have received the result is emptied, so no
               // earlier price stays on screen next to the rejected coupon.
               if( isMemberSelected()){
                   clearCoursePreview()
               }else {
                   clearMemberPreview()
               }
                viewer.showCouponEmpty()
            }
            override fun onSuccess(vo: OrderPreviewVo?) {
                if (isMemberSelected()){
                    applyCourseCoupon(vo,mCouponForUseVo)
                }else {
                    applyMemberCoupon(vo,mCouponForUseVo)
                }
                viewer.showMemberPreview(memberPreview)
            }
        })

    }
    fun selectCoupon(mCouponForUseVo: CouponForUseVo, productId: Long){
        // The order is built for the member's product while the member is selected, and for
        // productId otherwise.
        applyCoupon(mCouponForUseVo , if (isMemberSelected())fetchOrder(getMemberProductId()) else fetchOrder(productId))
    }
    fun setMember(data: KtMemberViewVo) {
        member = data
        // A member without a product id is stored, but no preview is requested.
        if (data.productId != null) {
            reloadMemberProduct()
        }
    }
    private fun fetchOrder(productId: Long?): OrdersVo {
        return MemberBuyHelper.buildOrder(productId)
    }

    fun showOrderDetail(productId: Long?, showDetail: Boolean) {
        // Builds an order for productId with MemberBuyHelper and hands it, together with this
        // presenter, to MemberPresenterUtil.submitOrder.
        MemberPresenterUtil.submitOrder(this, fetchOrder(productId), showDetail)

    }

    /**
     * Overwrites finalPrice and courseCoupon only with non-null values, and takes the recommended
     * coupon only when the preview has a coupon list. Otherwise earlier values stay, which is why
     * applyCourseCoupon clears the group first.
     */
    fun setCoursePreview(preview: OrderPreviewVo?) {
        this.coursePreview = preview
        preview?.let { p ->
           p.finalPrice?.also { finalPrice = it }
           p.coupons?.also {
               p.recommend?.also { courseCoupon = it }
            }
        }
     }


    /**
     * Clears the member group and loads the preview without notifying the view. It then replaces
     * any recommended coupon with the user's choice and shows that coupon and price; a null
     * preview shows the empty coupon state instead.
     */
    fun applyMemberCoupon(vo: OrderPreviewVo?, mCouponForUseVo: CouponForUseVo) {
        clearMemberPreview()
        vo?.let { p ->
            setMemberPreviewData(p, false)
            memberCoupon = mCouponForUseVo
            viewer.showPrice(this.memberCoupon, this.memberFinalPrice)
        } ?:run {
            viewer.showCouponEmpty()
        }


    }
    /**
     * notifyView is false from applyMemberCoupon, which shows its own price. It is true from
     * updateMemberPreview, which then gets showPreview or showPreviewEmpty.
     */
    fun setMemberPreviewData(preview: OrderPreviewVo?, notifyView: Boolean) {
        this.memberPreview = preview
        preview?.apply {
            finalPrice?.also { memberFinalPrice = it }
            coupons?.also { recommend?.also { memberCoupon = it } }
            if (notifyView) {
                viewer.showPreview(this)
            }
        } ?: run {
            if (notifyView) {
                viewer.showPreviewEmpty()
            }
        }

    }
    fun calculatePrice(product: ProductVo, isSelected: Boolean, authorityTypes : List<AuthorityType>): BigDecimal? {
        // P1 members, and users holding a course or free authority who are not in the G trial, get
        // FeedDetailPresenter.getDisplayPrice; everyone else gets the cash price.
        if (UserSession.isMemberP1() || (AppUtils.hasCourseOrFreeAuthority(authorityTypes) && !UserSession.isMemberGTrail())) {
            return FeedDetailPresenter.getDisplayPrice(product)
        } else {
            // setScale(2) without a rounding mode pads 9.9 to 9.90 but throws ArithmeticException
            // when rounding would be needed, as for 9.999.
            return product.cash.setScale(2)
        }
    }



    fun setAddress(b1: UserAddressViewVo?) {
            address = b1
     }

    fun loadCourse(courseId : Long) {
        // Ids of zero or below show the empty state without a request. The fetch runs on the IO
        // scheduler and results arrive on the Android main thread, where a null body also shows
        // the empty state.
        if(courseId >0){
            ApiClient.getRetrofit().create(CourseAPI::class.java).find(courseId).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : ErrorHandlingSubscriber<CourseVo>() {
                @SuppressLint("ClickableViewAccessibility")
                override fun onSuccess(vo: CourseVo?) {
                    if (vo != null) {
                        course = vo
                        viewer.showCourse(vo)
                    }else{
                        viewer.showCourseEmpty()
                    }
                }
            })


            }else {
            viewer.showCourseEmpty()
        }

    }

    fun updateMemberPreview(vo: OrderPreviewVo?) {
        setMemberPreviewData(vo, true)
     }

    /**
     * Same steps as applyMemberCoupon, but for the course group: the chosen coupon overrides any
     * recommended one before the price is shown.
     */
    fun applyCourseCoupon(vo: OrderPreviewVo?, mCouponForUseVo: CouponForUseVo) {
        clearCoursePreview()
        vo?.let {
            setCoursePreview(vo)
            courseCoupon = mCouponForUseVo
            viewer.showPrice(this.courseCoupon, this.finalPrice)
        }?:run {
            viewer.showCouponEmpty()
        }

    }

    fun loadAddressById(addressId: Long) {
        CrowdfundingRepository.getAddressById(addressId,object : ErrorHandlingSubscriber<KtCommonAPIResultVo<UserAddressViewVo>>() {
            override fun onSuccess(vo: KtCommonAPIResultVo<UserAddressViewVo>?) {
                // Unlike loadAddress, a response without data leaves the current address
                // untouched.
                if (vo != null && vo.data != null){
                    setAddress(vo.data)
                    viewer.showAddress(this@CheckoutPresenter.getSelectedAddress())
                }
            }
        })
    }

}
