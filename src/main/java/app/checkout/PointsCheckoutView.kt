/*
 * Display callbacks for PointsCheckoutPresenter, a subset of CheckoutView without course or
 * address. showMemberCleared is the callback used when membership is deselected.
 */
package app.checkout

import com.velbemex.client.entity.CouponForUseVo
import com.velbemex.client.entity.OrderPreviewVo
import kt.bean.KtMemberViewVo
import java.math.BigDecimal

interface PointsCheckoutView  {

    fun refreshView()

    fun showPrice(couponForUseVo: CouponForUseVo?, finalPrice: BigDecimal?)

    fun showMemberSelected(select: Boolean)

    fun showMemberCleared()

    fun showPreview(coursePreview: OrderPreviewVo?)

    fun showCouponEmpty()

    fun showMemberPreview(memberPreview: OrderPreviewVo?)

    fun showPreviewEmpty()

    fun showMember(member: KtMemberViewVo?)
}
