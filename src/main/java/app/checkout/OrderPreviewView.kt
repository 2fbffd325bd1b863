/*
 * Declares the screen callbacks that OrderPreviewPresenter drives: address, member and coupon
 * display, preview results, and the error or empty states after each load.
 */
package app.checkout

import com.velbemex.client.entity.CouponForUseVo
import com.velbemex.client.entity.OrderPreviewVo
import com.velbemex.client.entity.UserAddressViewVo
import kt.bean.KtMemberViewVo
import java.math.BigDecimal

/**
 * 订单预览界面
 */
interface OrderPreviewView {
    fun setCashChecked(cashChecked: Boolean)

    fun showCouponPrice(coupon: CouponForUseVo?, finalPrice: BigDecimal?)

    fun showAddress(address: UserAddressViewVo?)

    fun showMember(data: KtMemberViewVo?)

    fun refreshView()

    fun clearMemberSelection()

    fun showPreviewResult(f: OrderPreviewVo?)

    /**
     * The presenter also calls this after clearing a coupon, not only on failure.
     */
    fun showError()

    fun showEmptyPreview()
    fun showOrderPreview(f: OrderPreviewVo)
}
