/*
 * Fetches carousel entries for the home recommend, mall, course and publish-guide screens from
 * CarouselAPI and delivers them to a subscriber after ViewClickUtil.ioToMainTransformer. Each load
 * method runs the same chain: query the API, map the returned CarouselVo list with one of the
 * Func1 mapper objects, compose the transformer, subscribe, and return the Subscription so the
 * caller can unsubscribe. The mappers turn each CarouselVo into a slider view whose image URL is
 * sized from the screen width. bindSliderView then packs the entry's ids, type name and texts into
 * the view's Bundle for later click handling. The only shared state is the single CarouselAPI
 * proxy, built when the companion object is first used.
 */
package kt.api.helper

import android.os.Bundle
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.velbemex.client.BPlusApplication
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.CarouselAPI
import com.velbemex.client.entity.CarouselType
import com.velbemex.client.entity.CarouselUsage
import com.velbemex.client.entity.CarouselVo
import com.velbemex.client.entity.FeedType
import com.velbemex.client.entity.HomeEntityType
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.widget.KtMySliderView
import kt.widget.KtMySliderViewNoPadding

/**
 * CarouselAPI稍微封装
 */
class CarouselHelper{
    companion object {
        /**
         * One Retrofit proxy is shared by every load method and is created on first access of the
         * companion object.
         */
        private val api = ApiClient.getRetrofit().create(CarouselAPI::class.java)

        /**
         * Asks for MALL carousels with an empty second filter list and only the PRODUCT and URL
         * types. The result goes through MallSliderMapper, so images use the padded mall size.
         */
        fun loadMallCarousels(observer: ErrorHandlingSubscriber<MutableList<DefaultSliderView>>): rx.Subscription? {
            return api?.findValidNow(CarouselUsage.MALL, emptyList(), listOf(CarouselType.PRODUCT,CarouselType.URL))
                    ?.map ( MallSliderMapper )
                    ?.compose( ViewClickUtil.ioToMainTransformer())
                    ?.subscribe ( observer )
        }

        /**
         * Queries COURSE carousels with no extra filters. CourseSliderMapper lays them out with
         * the same mall sizing and KtMySliderView as the mall banners.
         */
        fun loadCourseCarousels(observer: ErrorHandlingSubscriber<MutableList<DefaultSliderView>>): rx.Subscription? {
            return api?.findValidNow(CarouselUsage.COURSE)
                    ?.map ( CourseSliderMapper )
                    ?.compose( ViewClickUtil.ioToMainTransformer())
                    ?.subscribe ( observer )
        }

        /**
         * 加载动态推荐轮播图
         */
        fun loadRecommendCarousels(adcode:String,citycode:String,observer: ErrorHandlingSubscriber<MutableList<DefaultSliderView>>): rx.Subscription? {
            // Home recommend query for the given area codes, covering image and video feeds plus
            // eight carousel types. RecommendSliderMapper turns each result into a full-width,
            // unpadded slider.
            return api?.findValidNowForRecommend(CarouselUsage.HOME,listOf(FeedType.IMAGE,FeedType.VIDEO), listOf(CarouselType.FEED,CarouselType.FOLDER,CarouselType.URL, CarouselType.PRODUCT, CarouselType.COURSE, CarouselType.COURSE_LESSON, CarouselType.MINIPROG_PATH, CarouselType.COURSE_SCHEDULE),adcode,citycode)
                    ?.map ( RecommendSliderMapper )
                    ?.compose( ViewClickUtil.ioToMainTransformer())
                    ?.subscribe ( observer )
        }

        /** Callers reach these as CarouselHelper.loader.x or CarouselHelper.x. */
        val loader get() = this

        /** The home banners: the recommend carousels of the given area. */
        fun loadBanners(adcode: String, citycode: String, observer: rx.Subscriber<in MutableList<DefaultSliderView>>): rx.Subscription =
                api.findValidNowForRecommend(CarouselUsage.HOME, listOf(FeedType.IMAGE, FeedType.VIDEO), listOf(CarouselType.FEED, CarouselType.FOLDER, CarouselType.URL, CarouselType.PRODUCT, CarouselType.COURSE, CarouselType.COURSE_LESSON, CarouselType.MINIPROG_PATH, CarouselType.COURSE_SCHEDULE), adcode, citycode)
                        .map(RecommendSliderMapper)
                        .compose(ViewClickUtil.ioToMainTransformer())
                        .subscribe(observer)

        /** The course pages' banners. */
        fun loadBanners(observer: rx.Subscriber<in MutableList<DefaultSliderView>>): rx.Subscription =
                api.findValidNow(CarouselUsage.COURSE)
                        .map(CourseSliderMapper)
                        .compose(ViewClickUtil.ioToMainTransformer())
                        .subscribe(observer)

        /** The mall's (point mall's) banners: product and URL carousels. */
        fun getSliders(observer: rx.Subscriber<in MutableList<DefaultSliderView>>): rx.Subscription =
                api.findValidNow(CarouselUsage.MALL, emptyList(), listOf(CarouselType.PRODUCT, CarouselType.URL))
                        .map(MallSliderMapper)
                        .compose(ViewClickUtil.ioToMainTransformer())
                        .subscribe(observer)

        /**
         * 加载发布动态引导图
         */
        fun loadPublishGuideImage(width: Float,height:Float,observer: ErrorHandlingSubscriber<String>): rx.Subscription? {
         // All filters are null here, and only the first carousel's image is used. Emits null when
         // the list is empty or when StringUtils.isEmpty(img) returns true. Otherwise it emits an image URL sized
         // by ConvertUtils.dp2px(width) and ConvertUtils.dp2px(height).
         return api?.findValidNowForRecommend(CarouselUsage.PUBLISH_UGC_GUIDE, null, null,null,null)
                    ?.map{ t ->
                        if (ViewFormatUtils.isNotEmpty(t)) {
                            val it = t!!.get(0).img
                            if(!StringUtils.isEmpty(it)){
                                AppUtils.getImageUrlPlain(it, ConvertUtils.dp2px(width),ConvertUtils.dp2px(height))
                            }else{
                                null
                            }
                        } else {
                            null
                        }
                    }
                    ?.compose ( ViewClickUtil.ioToMainTransformer())
                    ?.subscribe ( observer )

        }

        /**
         * The mappers are Func1 singletons, so each chain reuses one object. call accepts a null
         * list and then yields an empty list, because the helpers below treat null as size zero.
         */
        object RecommendSliderMapper : rx.functions.Func1<MutableList<CarouselVo>, MutableList<DefaultSliderView>> {
            override fun call(list: MutableList<CarouselVo>?): MutableList<DefaultSliderView> {
                return toRecommendSliders(list)
            }
        }

        /**
         * 商城使用
         */
        object MallSliderMapper : rx.functions.Func1<MutableList<CarouselVo>, MutableList<DefaultSliderView>> {
            override fun call(list: MutableList<CarouselVo>?): MutableList<DefaultSliderView> {
                return toMallSliders(list)
            }
        }

        /**
         * 课程使用
         */
        object CourseSliderMapper : rx.functions.Func1<MutableList<CarouselVo>, MutableList<DefaultSliderView>> {
            /**
             * Uses toMallSliders as well, so course banners get the same width, height and view
             * class as mall banners.
             */
            override fun call(list: MutableList<CarouselVo>?): MutableList<DefaultSliderView> {
                return toMallSliders(list)
            }
        }


        /**
         * Pre-sizes the list to the input size, or 0 for null, and converts entries in order, so
         * slider positions match the order the server sent.
         */
        private fun toRecommendSliders(list: List<CarouselVo>?): MutableList<DefaultSliderView> {
            val capacity = list?.size ?: 0
            val sliderViews = ArrayList<DefaultSliderView>(capacity)
            list?.forEach {
                sliderViews.add(toRecommendSlider(it))
            }
            return sliderViews
        }

        /**
         * Same loop as toRecommendSliders, but each entry goes through toMallSlider.
         */
        private fun toMallSliders(list: List<CarouselVo>?): MutableList<DefaultSliderView> {
            val capacity = list?.size ?: 0
            val sliderViews = ArrayList<DefaultSliderView>(capacity)
            list?.forEach {
                sliderViews.add(toMallSlider(it))
            }
            return sliderViews
        }

        /**
         * Builds a slider as wide as the screen; both dimensions come from
         * AppUtils.getScreenSize(null)[0], the width.
         */
        fun toRecommendSlider(carouselVo: CarouselVo): DefaultSliderView {
            val textSliderView = KtMySliderViewNoPadding(BPlusApplication.mContext)
            val width = AppUtils.getScreenSize(null)[0]
            // The height keeps a 350:150 ratio using float math and then truncates. For example, a
            // width of 1080 gives 1080 * 150 / 350 = 462.86, so 462.
            val height = (AppUtils.getScreenSize(null)[0] * 150.0f / 350).toInt()
            return bindSliderView(carouselVo, textSliderView, AppUtils.getImageUrlPlain(carouselVo.img, width, height))
        }


        /**
         * Mall and course slider: the image width is the screen width less 24dp, and the view is a
         * KtMySliderView.
         */
        fun toMallSlider(carouselVo: CarouselVo): DefaultSliderView {
            val textSliderView = KtMySliderView(BPlusApplication.mContext)
            val width = AppUtils.getScreenSize(null)[0]?.minus(ConvertUtils.dp2px(24f))
            // Integer division runs before the multiply, so the ratio is about 2:7, rounded down.
            // For example, a 1080 px screen with 24dp = 72 px gives 1008, then 1008 / 7 = 144,
            // times 2 = 288. A null screen width falls back to 0 here and also for the width
            // passed below.
            val height = (AppUtils.getScreenSize(null)[0]?.minus(ConvertUtils.dp2px(24f)) ?: 0)/7*2
            return bindSliderView(carouselVo, textSliderView, AppUtils.getImageUrlPlain(carouselVo.img, width ?: 0, height))
        }

        /**
         * Fills the given view with a fresh Bundle of the entry's data, sets the image URL and Fit
         * scaling, and returns that same view.
         */
        fun bindSliderView(carouselVo: CarouselVo, textSliderView: KtMySliderView, image: String?): KtMySliderView {
            val title = carouselVo.title
            val carouselType = carouselVo.carouselType
            // Maps CarouselType to HomeEntityType by enum name, so valueOf throws
            // IllegalArgumentException for any name that HomeEntityType lacks. A null type gives
            // an empty string.
            val carouselTypeName = carouselType?.let { carouselTypeName(HomeEntityType.valueOf(it.name)) } ?: ""
            val id = carouselVo.id
            val pinId = carouselVo.pinId
            val folderId = carouselVo.folderId
            val broadcastId = carouselVo.broadcastId
            val productId = carouselVo.productId
            val lessonId = carouselVo.lessonId
            val courseId = carouselVo.courseId
            val courseLessonId = carouselVo.courseLessonId
            val courseScheduleId = carouselVo.courseScheduleId
            val url = carouselVo.url
            val miniProgPath=carouselVo.miniProgPath

            // A new Bundle must be set first, since every later put goes to textSliderView.bundle.
            // Id fields are only written when non-null, so readers must check containsKey or
            // accept the default that getLong returns.
            textSliderView.bundle(Bundle())
            if (pinId != null) {
                textSliderView.bundle.putLong("pinId", pinId)
            }

            // String keys are written even when the value is null.
            textSliderView.bundle.putString("url", url)
            textSliderView.bundle.putString("miniProgPath", miniProgPath)
            if (folderId != null) {
                textSliderView.bundle.putLong("folderId", folderId)
            }
            if (broadcastId != null) {
                textSliderView.bundle.putLong("broadcastId", broadcastId)
            }
            if (productId != null) {
                textSliderView.bundle.putLong("productId", productId)
            }
            if (lessonId != null) {
                textSliderView.bundle.putLong("lessonId", lessonId)
            }
            if (courseId != null) {
                textSliderView.bundle.putLong("courseId", courseId)
            }
            if (courseLessonId != null) {
                textSliderView.bundle.putLong("courseLessonId", courseLessonId)
            }
            if (courseScheduleId != null) {
                textSliderView.bundle.putLong("courseScheduleId", courseScheduleId)
            }
            if (id != null) {
                textSliderView.bundle.putLong("carouselVoId", id)
            }
            // carouselType holds the camel-case name from carouselTypeName, or an empty string;
            // for example, COURSE_LESSON becomes courseLesson.
            textSliderView.bundle.putString("carouselType", carouselTypeName)
            textSliderView.bundle.putString("title", title)
            textSliderView.bundle.putString("coverImage", carouselVo.img)
            textSliderView.bundle.putLong("urlId",carouselVo.urlId)
            textSliderView.image(image)

            textSliderView.setScaleType(BaseSliderView.ScaleType.Fit)
            return textSliderView
        }


        /**
         * Returns the name stored under carouselType. Types without a branch fall through the else
         * and give an empty string.
         */
        private fun carouselTypeName(type: HomeEntityType): String {
            var carouselTypeName = ""
            when (type) {
                HomeEntityType.FEED -> carouselTypeName = "feed"
                HomeEntityType.URL -> carouselTypeName = "url"
                HomeEntityType.FOLDER -> carouselTypeName = "folder"
                HomeEntityType.PRODUCT -> carouselTypeName = "product"
                HomeEntityType.COURSE -> carouselTypeName = "course"
                HomeEntityType.COURSE_LESSON -> carouselTypeName = "courseLesson"
                HomeEntityType.COURSE_SCHEDULE -> carouselTypeName = "courseSchedule"
                HomeEntityType.MEMBER -> carouselTypeName = "member"
                HomeEntityType.MINIPROG_PATH ->  carouselTypeName = "miniprogPath"
                else -> {
                }
            }
            return carouselTypeName
        }

    }


}
