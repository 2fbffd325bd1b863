/*
 * Drives the point mall screens by requesting carousel sliders, featured products, the user's
 * point balance and paged product lists, then passing each response to the activity that asked for
 * it. The three filtered loaders share one shape and differ only in the request they use; all of
 * them append to KtFilterPointMallActivity under the same page index. openCarouselTarget turns a
 * tapped slider's bundle into navigation and picks the destination by the carouselType string the
 * bundle carries.
 */
package kt.beldario.activity.helper

import android.app.Activity
import com.blankj.utilcode.util.StringUtils
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.entity.CarouselType
import com.velbemex.client.entity.ProductVo
import com.velbemex.client.entity.UserVo
import com.velbemex.client.request.ProductRequests
import com.velbemex.client.request.UserRequests
import com.velbemex.client.ui.activity.CourseDetailActivity
import com.velbemex.client.ui.activity.CourseLessonDetailActivity
import com.velbemex.client.ui.activity.FeedDetailActivity
import com.velbemex.client.ui.activity.FolderDetailActivity
import com.velbemex.client.ui.activity.ProductDetailActivity
import kotlin.TypeCastException
import kt.api.helper.CarouselHelper
import kt.bean.KtYouxuanVo
import kt.beldario.activity.memberids.KtMemberTrainCampAct
import kt.beldario.activity.point.KtFilterPointMallActivity
import kt.beldario.activity.point.KtMyPointLogActivity
import kt.beldario.activity.point.KtPointMallActivity
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.fragment.mainfragments.KtResourceWebFragment
import org.jetbrains.anko.startActivity

class PointMallAgent {
    companion object Starter {
        fun loadSliders(act: KtPointMallActivity) {
            CarouselHelper.getSliders(object : ErrorHandlingSubscriber<List<DefaultSliderView>?>() {
                override fun onSuccess(data: List<DefaultSliderView>?) {
                    // Unlike the other loaders, this one passes the slider list on even when it is
                    // null, so addSliderItems must accept null.
                    act.addSliderItems(data)
                }
            })
        }

        fun loadYouxuan(act: KtPointMallActivity) {
            ProductRequests.getYouxuanProducts(object : ErrorHandlingSubscriber<KtYouxuanVo?>() {
                override fun onSuccess(data: KtYouxuanVo?) {
                    data?.let { act.onYouxuanLoaded(data) }
                }

            })
        }

        fun loadUserPoints(act: KtPointMallActivity) {
            UserRequests.loadMyUserInfo(object : ErrorHandlingSubscriber<UserVo?>() {
                override fun onSuccess(data: UserVo?) {
                    // A null user, or a user without points, throws TypeCastException from the
                    // callback instead of showing a balance.
                    act.showPointBalance(data?.points ?: throw TypeCastException("null cannot be cast to non-null type kotlin.Long"))
                }
            })
        }

        /**
         * groupIndex is sent as the page index and handed back unchanged to showProducts, so the
         * activity gets the same index it asked for; an empty page is not reported.
         */
        fun loadProducts(groupIndex: Int, act: KtPointMallActivity) {
            ProductRequests.findAllExchange(groupIndex, object : ErrorHandlingSubscriber<List<ProductVo>?>() {
                override fun onSuccess(data: List<ProductVo>?) {
                    data?.let {
                        if (!data.isEmpty()) {
                            act.showProducts(groupIndex, data)
                        }
                    }
                }
            })
        }

        fun loadFilteredList(groupIndex: Int, act: KtFilterPointMallActivity) {
            ProductRequests.findAllProducts(groupIndex, object : ErrorHandlingSubscriber<List<ProductVo>?>() {
                override fun onSuccess(data: List<ProductVo>?) {
                    data?.let {
                        if (!data.isEmpty()) {
                            act.appendProducts(groupIndex, data)
                        }
                    }
                }
            })
        }

        /**
         * Works like loadFilteredList but uses findCouponProducts, and its results go to the same
         * appendProducts call.
         */
        fun loadFilteredProducts(groupIndex: Int, act: KtFilterPointMallActivity) {
            ProductRequests.findCouponProducts(groupIndex, object : ErrorHandlingSubscriber<List<ProductVo>?>() {
                override fun onSuccess(data: List<ProductVo>?) {
                    data?.let {
                        if (!data.isEmpty()) {
                            act.appendProducts(groupIndex, data)
                        }
                    }
                }
            })
        }

        /**
         * Same shape again, this time using findOnlineProducts.
         */
        fun loadFilteredSort(groupIndex: Int, act: KtFilterPointMallActivity) {
            ProductRequests.findOnlineProducts(groupIndex, object : ErrorHandlingSubscriber<List<ProductVo>?>() {
                override fun onSuccess(data: List<ProductVo>?) {
                    data?.let {
                        if (!data.isEmpty()) {
                            act.appendProducts(groupIndex, data)
                        }
                    }
                }
            })
        }

        /**
         * Mirrors loadUserPoints for the point log screen and throws the same exception when the
         * user or the balance is null.
         */
        fun loadMyPoints(act: KtMyPointLogActivity) {
            UserRequests.loadMyUserInfo(object : ErrorHandlingSubscriber<UserVo?>() {
                override fun onSuccess(data: UserVo?) {
                    act.showScoreValue(data?.points ?: throw TypeCastException("null cannot be cast to non-null type kotlin.Long"))
                }
            })
        }

        // Opens the screen that matches the carousel item's type
        fun openCarouselTarget(act: Activity, item: BaseSliderView?) {
            if (item == null) {
                return
            }
            val bundle = item.bundle
            // The cast requires the bundle to exist and to hold a String under carouselType; each
            // branch below then reads the id or text keys for its own type.
            val carouselType = bundle?.get("carouselType") as String
            // For example, a URL item opens KtWebAct with back navigation enabled and goes full
            // screen only when shouldHideNav accepts its url; the cover image is stored as the
            // summary.
            if (carouselType == CarouselType.URL.type) {
                KtWebEntity().let {
                    it.folderId = bundle.getLong("urlId")
                    it.url = bundle.getString("url")
                    it.displayName = bundle.getString("title")
                    it.summary = bundle.getString("coverImage")
                    it.canGoBack = true
                    it.fullScreen = KtResourceWebFragment.shouldHideNav(it.url)
                    KtWebAct.launch(act,it)
                }


            } else if (carouselType == CarouselType.FOLDER.type) {
                // Folder items open through FolderDetailActivity.openById rather than through a
                // plain intent with extras.
                val id = bundle.getLong("folderId")
                FolderDetailActivity.openById(act, id)

            } else if (carouselType == CarouselType.PRODUCT.type) {
                // The product, lesson and feed screens receive their id as an intent extra; the
                // feed's pinId is converted to a String first.
                act.startActivity<ProductDetailActivity>("productId" to bundle.getLong("productId"))

            } else if (carouselType == CarouselType.COURSE.type) {
                CourseDetailActivity.start5(act, bundle.getLong("courseId"), null)

            } else if (carouselType == CarouselType.COURSE_LESSON.type) {
                act.startActivity<CourseLessonDetailActivity>("courseLessonId" to bundle.getLong("courseLessonId"))

            } else if (carouselType == CarouselType.COURSE_SCHEDULE.type) {
                KtMemberTrainCampAct.start(act, 0, bundle.getLong("courseScheduleId"))

            } else if (carouselType == CarouselType.FEED.type) {
                act.startActivity<FeedDetailActivity>("pinId" to bundle.getLong("pinId").toString())

            } else if (carouselType == CarouselType.MINIPROG_PATH.type) {
                // The mini program opens only when a non-empty path is present, and the launch
                // uses AppConstants.wechatOriginId.
                if (!StringUtils.isEmpty(bundle.getString("miniProgPath"))) {
                    MiniProgramShare.launchMiniProgram(bundle.getString("miniProgPath"), AppConstants.wechatOriginId)
                }


            } else {
                // Any carouselType not matched above falls through to showOutdatedAppDialog.
                AppUtils.showOutdatedAppDialog(act)
            }
        }
    }
}
