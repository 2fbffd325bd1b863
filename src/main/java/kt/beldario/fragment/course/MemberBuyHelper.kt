/*
 * Stateless companion helpers for the member purchase and application screens. Member loading and
 * group intention applications go to MemberHelper, and their results are passed back to a
 * KtMemberBuyFragment. buildOrder creates a one-item order for the current user, and submitOrder
 * posts it through MallAPI and passes the returned order id to PaymentManager. showBanner takes an
 * image URL from AppConfig, falling back to a local resource, and loadBanner cuts the bitmap into
 * horizontal strips that are posted on EventBus as DataAddEvent tagged with the config key.
 */
package kt.beldario.fragment.course

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import app.draft2.AppConfig
import app.draft2.BitmapPiece
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.OrderPayHelper
import com.velbemex.client.Utils.PaymentManager
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.MallAPI
import com.velbemex.client.entity.CashType
import com.velbemex.client.entity.MallResult
import com.velbemex.client.entity.OrderItemVo
import com.velbemex.client.entity.OrdersVo
import com.velbemex.client.event.DataAddEvent
import de.greenrobot.event.EventBus
import rx.Observable
import rx.functions.Func1
import kt.api.helper.MemberHelper
import kt.bean.KtMemberGroupIntentionApplyVo
import kt.bean.KtMemberViewVo
import kt.beldario.activity.KtApplyForMemberGAct
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.beldario.fragment.memberbuy.KtMemberBuyFragment

class MemberBuyHelper {
    companion object Actions {

        /**
         * A null result is ignored, so the fragment keeps whatever it showed before.
         */
        fun loadMemberView(f: KtMemberBuyFragment) {
            MemberHelper.loadPersonalMember(object : ErrorHandlingSubscriber<KtMemberViewVo>() {
                override fun onSuccess(vo: KtMemberViewVo?) {
                    if (null != vo) {
                        f.bindMemberData(vo)
                    }
                }
            })
        }

        fun applyForMember(f: KtMemberBuyFragment, name: String, phone: String, kindergartenName: String, kindergartenCity: Long, post: String, kindergartenType: String) {
            // The first constructor argument is always 0. The returned id, which may be null, goes
            // to the fragment unchecked.
            MemberHelper.applyGroupIntention(KtMemberGroupIntentionApplyVo(0, name, phone, kindergartenName, kindergartenCity, post, kindergartenType), object : ErrorHandlingSubscriber<Long>() {
                override fun onSuccess(id: Long?) {
                    f.handleApplyResult(id)
                }
            })
        }

        /** 提交订单，并调起支付界面 */
        fun submitOrder(vo: OrdersVo, cashType: CashType, activity: Activity?, onPayResultListener: PaymentManager.PaymentListener) {

            // A new service instance is created on every call.
            val mallService = ApiClient.createService(MallAPI::class.java)

            // The transformer moves the result handling onto the main thread, where the toast and
            // the payment screen need it.
            mallService.makeOrder(vo)
                    .compose(ViewClickUtil.ioToMainTransformer<MallResult>())
                    .subscribe(object : ErrorHandlingSubscriber<MallResult>() {
                        override fun onSuccess(result: MallResult?) {
                            // No order means no payment step: the user only sees a toast.
                            if (null == result) {
                                ToastUtil.showToast("购买异常，请重新下单")
                                return
                            }
                            val paymentManager = PaymentManager.getInstance()
                            val orderId = result.orderId
                            // The prepay request is built from the server's order id and the
                            // chosen cash type. The nullable activity is passed on to
                            // PaymentManager as given.
                            val prepayVo = OrderPayHelper.createPrepayForEntity(orderId, cashType)
                            paymentManager.pay(prepayVo, activity, onPayResultListener)

                        }
                    })
        }

        /**
         * Only the first segment of a semicolon-separated config value is used, so "a.jpg;b.jpg"
         * loads "a.jpg". A missing config or an empty value falls back to imgRes.
         */
        fun showBanner(activity: Activity, key: String, imgRes: Int) {
            val config = AppConfig.factory.getConfig(key)

            // 读取img 结果
            if (null != config) {
                val value = config.value
                if (!TextUtils.isEmpty(value)) {
                    val split = value.split(";")
                    if (split.isNotEmpty()) {
                        loadBanner(activity, key, split[0], imgRes)
                    } else {
                        loadBanner(activity, key, null, imgRes)
                    }
                } else {
                    loadBanner(activity, key, null, imgRes)
                }
            } else {
                loadBanner(activity, key, null, imgRes)
            }
        }

        private fun loadBanner(activity: Activity, key: String, banner: String?, imgRes: Int) {

            // Glide is bound to the application instance, so the load is not cancelled when the
            // activity goes away.
            val builder = Glide.with(BPlusApplication.instance).asBitmap()
            val request: RequestBuilder<Bitmap>
            // A null or empty banner loads the bundled resource. Otherwise the path is resolved
            // into a full URL through AppUtils.getImageUrl.
            if (TextUtils.isEmpty(banner)) {
                request = builder.load(imgRes)
            } else {
                val realUrl = AppUtils.getImageUrl(banner, 0, 0, false)
                request = builder.load(realUrl)
            }

            // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result in the
            // disk cache for later visits.
            request.placeholder(R.drawable.member_big)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                            Observable.just(resource).map(object : Func1<Bitmap, Bitmap> {
                                override fun call(bitmap: Bitmap): Bitmap {
                                    val width = bitmap.width
                                    // Integer division. With a height of 1000 and a max count of
                                    // 3, each strip is 333 pixels high and the strips start at 0,
                                    // 333 and 666.
                                    val height = bitmap.height / AppConfig.factory.getMaxCount()

                                    // 切图
                                    for (i in 0 until AppConfig.factory.getMaxCount()) {
                                        val piece = BitmapPiece()
                                        piece.width = width
                                        val startY = height * i
                                        // The last strip takes all remaining rows. In the example
                                        // it is 1000 - 666 = 334 pixels high, so the strips cover
                                        // the whole image.
                                        if (i == AppConfig.factory.getMaxCount() - 1) {
                                            piece.height = bitmap.getHeight() - startY
                                        } else {
                                            piece.height = height
                                        }
                                        piece.bitmap = Bitmap.createBitmap(resource, 0, startY, width, piece.height)
                                        // The strips are still cut for other activities, but they
                                        // are posted only when the activity is one of these two
                                        // screens.
                                        if (activity is KtMemberBuyActivity || activity is KtApplyForMemberGAct) {
                                            EventBus.getDefault().post(DataAddEvent(key, piece))
                                        }
                                    }
                                    // The whole bitmap is returned unchanged and the subscriber
                                    // ignores it, so the slices reach their receivers only through
                                    // DataAddEvent tagged with key.
                                    return resource
                                }
                            }).compose(ViewClickUtil.ioToMainTransformer<Bitmap>()).subscribe(object : ErrorHandlingSubscriber<Bitmap>() {
                                override fun onSuccess(resource: Bitmap) {
                                }
                            })
                        }
                    })
        }

        /**
         * Builds an order with one item of count 1. A null productId becomes 0, the order is tied
         * to the current session user, and the coupon list starts empty.
         */
        fun buildOrder(productId: Long?): OrdersVo {
            val orderItemVo = OrderItemVo()
            orderItemVo.count = 1
            orderItemVo.productId = if (null == productId) 0L else productId
            val items = ArrayList<OrderItemVo>()
            items.add(orderItemVo)
            val order = OrdersVo()
            order.items = items
            order.userId = UserSession.getCurrentUserId()
            order.couponForUseVos = ArrayList()
            return order
        }
    }
}
