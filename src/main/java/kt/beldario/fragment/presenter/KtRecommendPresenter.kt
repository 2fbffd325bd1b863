package kt.beldario.fragment.presenter

import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.CarouselAPI
import com.velbemex.client.api.HomeFeedAPI
import com.velbemex.client.entity.CarouselUsage
import com.velbemex.client.entity.CarouselVo
import com.velbemex.client.entity.HomeFeedVo
import kt.api.helper.CarouselHelper
import kt.beldario.fragment.mainfragments.KtRecommendFragment
import rx.Subscription

/**
 * Loads what the recommend page shows and hands it to the page: the banner on top, the sliding
 * carousel that rides in the feed list, and the feed pages (or, for admins, the preview of a given
 * display date). A null answer is not handed on, so what the page shows stays.
 */
object KtRecommendPresenter {

    private val homeFeedApi: HomeFeedAPI
        get() = ApiClient.getRetrofit().create(HomeFeedAPI::class.java)

    /** The home banners of the user's area. */
    fun loadBanner(fragment: KtRecommendFragment): Subscription {
        val adcode = AppPreferences.getAdvAdcode() ?: ""
        val citycode = AppPreferences.getAdvCitycode() ?: ""
        return CarouselHelper.loadBanners(adcode, citycode, object : ErrorHandlingSubscriber<List<DefaultSliderView>>() {
            override fun onSuccess(data: List<DefaultSliderView>?) {
                if (data != null) fragment.setSliderData(data)
            }
        })
    }

    /** The sliding carousel that the fourth feed item carries, then the first page of the feeds. */
    fun loadCarousel(fragment: KtRecommendFragment): Subscription {
        return ApiClient.getRetrofit().create(CarouselAPI::class.java)
                .findValidNow(CarouselUsage.HOME_SLIDING)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(object : ErrorHandlingSubscriber<List<CarouselVo>>() {
                    override fun onSuccess(data: List<CarouselVo>?) {
                        if (data != null) fragment.setCarouselVos(data)
                        loadFeeds(0, fragment)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadFeeds(0, fragment)
                    }
                })
    }

    /** One page of the recommend feeds; page 0 replaces the list. */
    fun loadFeeds(page: Int, fragment: KtRecommendFragment): Subscription {
        return homeFeedApi.findValidV2(page)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(FeedPageCallback(page, fragment))
    }

    /** Admins' preview: the feeds as they will show on displayDate. */
    fun loadPreviewFeeds(page: Int, displayDate: String?, fragment: KtRecommendFragment): Subscription {
        return homeFeedApi.findValidV2ByAdmin(page, displayDate)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(FeedPageCallback(page, fragment))
    }

    private class FeedPageCallback(private val page: Int, private val fragment: KtRecommendFragment)
        : ErrorHandlingSubscriber<List<HomeFeedVo>>() {
        override fun onSuccess(data: List<HomeFeedVo>?) {
            if (data != null) fragment.addFeedItems(page, data)
        }
    }
}
