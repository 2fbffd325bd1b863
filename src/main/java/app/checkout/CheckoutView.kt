/*
 * Callbacks through which CheckoutPresenter renders course, address, member, price previews and
 * coupon results after each async load or toggle. Nullable parameters carry cleared or missing
 * data, such as showAddress(null) after clearAddress.
 */
package app.checkout

import com.velbemex.client.entity.CouponForUseVo
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.OrderPreviewVo
import com.velbemex.client.entity.UserAddressViewVo
import kt.bean.KtMemberViewVo
import java.math.BigDecimal

interface CheckoutView {

    fun refreshView()

    fun showCourseEmpty()

    fun showPrice(couponForUseVo: CouponForUseVo?, finalPrice: BigDecimal?)

    fun showAddress(selectedAddress: UserAddressViewVo?)

    fun showCourse(courseVo: CourseVo?)

    fun showMemberSelected(select: Boolean)

    fun showMemberState()

    fun showCouponEmpty()

    fun showPreview(coursePreview: OrderPreviewVo?)

    fun showMemberPreview(memberPreview: OrderPreviewVo?)

    fun showPreviewEmpty()

    fun showMember(member: KtMemberViewVo?)
}
