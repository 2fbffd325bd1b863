/*
 * Runs the order-preview and personal-member requests for three checkout presenters and passes
 * each result to the matching presenter method. Each presenter type has its own overload because
 * the presenters are separate classes. The regular and points checkout presenters share method
 * names, while the order-preview presenter uses its own pair. Results arrive in subscriber
 * callbacks, so the presenter is updated only when a request reports success.
 */
package kt.beldario.activity.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.entity.OrderPreviewVo
import com.velbemex.client.entity.OrdersVo
import com.velbemex.client.request.MallRequests
import kt.api.helper.MemberHelper
import kt.bean.KtMemberViewVo
import app.checkout.CheckoutPresenter
import app.checkout.OrderPreviewPresenter
import app.checkout.PointsCheckoutPresenter

class MemberPresenterUtil {
    companion object PresenterActions {

        fun submitOrder(presenter: CheckoutPresenter, ordersVo: OrdersVo, fromSubmitCoupon: Boolean){
            MallRequests.previewOrder(ordersVo, object : ErrorHandlingSubscriber<OrderPreviewVo>() {
                override fun onSuccess(data: OrderPreviewVo?) {
                    // fromSubmitCoupon picks the setter: true stores the preview through
                    // setCoursePreview, false through updateMemberPreview. A null preview is
                    // passed on as it is.
                    if (fromSubmitCoupon) {
                        presenter.setCoursePreview(data)
                    } else {
                        presenter.updateMemberPreview(data)
                    }
                }
            })
        }
        fun submitOrder(presenter: OrderPreviewPresenter, ordersVo: OrdersVo, fromSubmitCoupon: Boolean){
            MallRequests.previewOrder(ordersVo, object : ErrorHandlingSubscriber<OrderPreviewVo>() {
                override fun onSuccess(data: OrderPreviewVo?) {
                    // Makes the same choice as above, but calls setAltOrderPreview or
                    // updateOrderPreview.
                    if (fromSubmitCoupon) {
                        presenter.setAltOrderPreview(data)
                    } else {
                        presenter.updateOrderPreview(data)
                    }
                }
            })
        }
        fun bindMember(presenter: CheckoutPresenter){
            MemberHelper.loadPersonalMember(object:ErrorHandlingSubscriber<KtMemberViewVo>(){
                override fun onSuccess(data: KtMemberViewVo?) {
                    // A null member is dropped, so the presenter keeps whatever member it already
                    // had.
                    if (data!= null) {
                        presenter.setMember(data)
                    }
                }
            })
        }
        fun bindMember(presenter: PointsCheckoutPresenter){
            MemberHelper.loadPersonalMember(object:ErrorHandlingSubscriber<KtMemberViewVo>(){
                override fun onSuccess(data: KtMemberViewVo?) {
                    if (data!= null) {
                        presenter.setMember(data)
                    }
                }
            })
        }
        fun bindMember(presenter: OrderPreviewPresenter){
            MemberHelper.loadPersonalMember(object:ErrorHandlingSubscriber<KtMemberViewVo>(){
                override fun onSuccess(data: KtMemberViewVo?) {
                    if (data!= null) {
                        presenter.setMember(data)
                    }
                }
            })
        }
        fun submitOrder(presenter: PointsCheckoutPresenter, ordersVo: OrdersVo, fromSubmitCoupon: Boolean){
            MallRequests.previewOrder(ordersVo, object : ErrorHandlingSubscriber<OrderPreviewVo>() {
                override fun onSuccess(data: OrderPreviewVo?) {
                    // Mirrors the regular checkout overload, calling the same two method names on
                    // the points presenter.
                    if (fromSubmitCoupon) {
                        presenter.setCoursePreview(data)
                    } else {
                        presenter.updateMemberPreview(data)
                    }
                }
            })
        }

    }
}
