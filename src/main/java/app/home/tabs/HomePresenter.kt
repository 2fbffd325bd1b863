/*
 * Drives the home tab screen for a HomeView. refreshTab starts the banner request, then loads the
 * channel tab titles from the store cache or the network, then asks for today's sign-in state when
 * a user is logged in. Results reach the view only through its callbacks, which are called from
 * the ErrorHandlingSubscriber success or error handlers. The companion maps a tab title to a kind
 * code that decides how that tab's page loads.
 */
package app.home.tabs

import app.draft2.HomeTabStore
import rx.Subscription
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.api.helper.CarouselHelper
import kt.api.helper.HomeApiHelper
import kt.api.helper.WealHelper
import kt.base.marker.BaseMarker

class HomePresenter<T>(val mViewer: HomeView) : BaseMarker {

    companion object {
        /**
         * These are kind codes, not tab positions; tabForTitle returns one of these five.
         */
        private val TAB_ATTENTION = 0
        private var TAB_RECOMMEND = 3
        private var TAB_SCHOOL = 1
        private var TAB_OTHER = 2
        private var TAB_VIDEO = 4

        val tabAttention: Int
            get() = TAB_ATTENTION

        val tabRecommend: Int
            get() = TAB_RECOMMEND

        val tabSchool: Int
            get() = TAB_SCHOOL

        val tabVideo: Int
            get() = TAB_VIDEO

        val tabOther: Int
            get() = TAB_OTHER

        /**
         * Titles are matched against the trimmed resource strings; any other title (a channel the
         * server adds) is an "other" tab, whose page loads the feeds of that channel by name.
         */
        fun tabForTitle(title: String): Int {
            // Example: a title equal to the trimmed recommend string gives 3, and an unknown
            // channel title gives 2.
            return if (title == ViewFormatUtils.getString(R.string.main_page_tab_attention).trim()) {
                this.tabAttention
            } else {
                when {
                    title == ViewFormatUtils.getString(R.string.main_page_tab_recommend).trim() -> this.tabRecommend
                    title == ViewFormatUtils.getString(R.string.main_page_tab_video).trim() -> this.tabVideo
                    title == ViewFormatUtils.getString(R.string.main_page_superiorschool).trim() -> this.tabSchool
                    else -> this.tabOther
                }
            }
        }
    }


    /**
     * Each read starts a new banner request. A missing ad code or city code is sent as an empty
     * string, and a null result list is ignored.
     */
    private val sliders: Subscription
        get() {
            val adcode = AppPreferences.getAdvAdcode() ?: ""
            val citycode = AppPreferences.getAdvCitycode() ?: ""

            return CarouselHelper.loadBanners(adcode, citycode, object : ErrorHandlingSubscriber<List<DefaultSliderView>>() {
                override fun onSuccess(data: List<DefaultSliderView>?) {
                    if (data != null)
                        mViewer.showBanners(data)
                }
            })
        }

    /**
     * Each read starts a request only when a user is logged in and otherwise returns null; a null
     * result is shown as not signed in.
     */
    private val signState: Subscription?
        get() {
            if (UserSession.isLoggedIn())

                return WealHelper.checkSignedInToday(object : ErrorHandlingSubscriber<Boolean>() {
                    override fun onSuccess(data: Boolean?) {
                        mViewer.setSignedIn(data ?: false)
                    }
                })
            else
                return null
        }

    fun refreshTab(selectedTabIndex: Int, recordChanged: Boolean, homeTabFragment: BaseFragment) {
        // These properties are read only to start their requests; the subscriptions they return
        // are dropped.
        this.sliders
        this.loadTabData(selectedTabIndex, recordChanged)
        this.signState

    }

    /**
     * Returns a Subscription only when a network request is started. A non-empty cached tab list is
     * shown directly and null is returned.
     */
    fun loadTabData(selectedTabIndex: Int, recordDataChanged: Boolean): Subscription? {
        val store = HomeTabStore
        // Cached titles are kept under the home tabs key, and the cast assumes a list of strings
        // was stored there.
        val cache = store.getValue(store.getHomeTabsKey()) as List<String>?

        if (ViewFormatUtils.isNotEmpty(cache)) {
            mViewer.showChannels(false, cache, recordDataChanged)
        } else {
            return HomeApiHelper.loadHomeTabs(object : ErrorHandlingSubscriber<List<String>>() {
                override fun onSuccess(data: List<String>?) {
                    mViewer.showChannels(false, data, recordDataChanged)
                }

                override fun onError(t: Throwable?) {
                    // The base handler runs first, then the view switches to its load-error state.
                    super.onError(t)
                    mViewer?.onLoadError()
                }
            })

        }
        return null
    }

}
