/*
 * Wraps one shared KtHomeApi service for the home screen: it fetches the home tab list into
 * HomeTabStore, pages the home, superior-school and keyword-search feeds, and reports clicks on
 * feed items. Every request is composed with ViewClickUtil.ioToMainTransformer and then
 * subscribed. Each request method except recordHomeClick returns its Subscription so the caller
 * can unsubscribe. Home feed pages are stamped with their page number and size by fillPageInfo,
 * and buildClickVo later copies those values into the click record.
 */
package kt.api.helper

import app.draft2.HomeTabStore
import app.longimage.Logger
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.api.KtHomeApi
import kt.bean.HomeClickVo
import kt.bean.HomeFeedV2ViewVo
import rx.Subscription

class HomeApiHelper {
    companion object {
        /**
         * Created once with the companion object and reused by every call through getApi.
         */
        private val homeApi = ApiClient.createService(KtHomeApi::class.java)

        fun getApi() = homeApi

        fun loadDefaultHomeTabs(): Subscription {
            // The stored tabs are cleared before the request is made, so a failed, null or empty
            // response does not bring back the earlier tabs.
            HomeTabStore.clearHomeTabs()
            return getApi().getHomeTabs().compose(ViewClickUtil.ioToMainTransformer()).subscribe(object : ErrorHandlingSubscriber<List<String>>() {
                override fun onSuccess(tabs: List<String>?) {
                    // Only a non-empty list is written under getHomeTabsKey(). Otherwise nothing
                    // is stored.
                    if (ViewFormatUtils.isNotEmpty(tabs)) {
                        HomeTabStore.apply {
                            setValue(getHomeTabsKey(), tabs)
                        }
                    }
                }
            })
        }

        /**
         * Same flow as loadDefaultHomeTabs, but it also hands the tabs to the optional callback.
         * callback.onSuccess runs only after a non-empty list has been stored. An empty result or
         * an error never reaches callback, because callback is not the subscriber.
         */
        fun loadHomeTabs(callback: ErrorHandlingSubscriber<List<String>>?): Subscription {
            HomeTabStore.clearHomeTabs()
            return getApi().getHomeTabs().compose(ViewClickUtil.ioToMainTransformer()).subscribe(object : ErrorHandlingSubscriber<List<String>>() {
                override fun onSuccess(tabs: List<String>?) {
                    if (ViewFormatUtils.isNotEmpty(tabs)) {
                        HomeTabStore.apply {
                            setValue(getHomeTabsKey(), tabs)
                            callback ?.onSuccess(tabs)
                        }
                    }
                }
            })
        }

        fun loadSuperiorSchoolPages(i: Int, observer: ErrorHandlingSubscriber<List<HomeFeedV2ViewVo>>) =
                getApi().getSuperiorSchoolPage(i)
                        .compose(ViewClickUtil.ioToMainTransformer())
                        .subscribe(observer)

        /**
         * Uses the test endpoint when AppConstants.testEnvironment is set and the normal one
         * otherwise. Both paths map the result through fillPageInfo, so observer only sees items
         * already stamped with page i.
         */
        fun loadHomePages(i: Int, observer: ErrorHandlingSubscriber<List<HomeFeedV2ViewVo>>) =
            if(AppConstants.testEnvironment) {
                getApi().getHomePagesTest(i)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .map { it -> fillPageInfo(it, i) }
                    .subscribe(observer)
            } else {
                getApi()
                    .getHomePages(i)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .map { it -> fillPageInfo(it, i) }
                    .subscribe(observer)
            }

        /**
         * Changes the list in place and returns the same instance: every item gets the requested
         * page and the number of items on that page. For example, a page-3 response of 20 items
         * leaves each item with page = 3 and pageSize = 20, and an empty list comes back
         * untouched.
         */
        fun fillPageInfo(list: java.util.ArrayList<HomeFeedV2ViewVo>, i: Int): java.util.ArrayList<HomeFeedV2ViewVo> {
            if(ViewFormatUtils.isNotEmpty(list)) {
               list.forEach {
                   it.page = i
                   it.pageSize = list.size
               }
            }
            return list;
        }

        fun searchOtherPages(i: Int, keyword: String, observer: ErrorHandlingSubscriber<List<HomeFeedV2ViewVo>>) =
                getApi().getOtherPages(i, keyword)
                        .compose(ViewClickUtil.ioToMainTransformer())
                        .subscribe(observer)

        /**
         * Builds a click record from the item, sets its position to i and posts it. The request's
         * Subscription is not returned to the caller, and on success the record is logged under
         * HOMECLICK SUCCESS.
         */
        fun recordHomeClick(item: HomeFeedV2ViewVo, i: Int) {
            buildClickVo(item).let {
                it ?.let {
                    it.position = i
                    getApi().homeClick(it)
                            .compose(ViewClickUtil.ioToMainTransformer())
                            .subscribe(object : ErrorHandlingSubscriber<Void>(){
                                override fun onSuccess(result: Void?) {
                                    Logger.log("HOMECLICK SUCCESS", it.toString())
                                }
                            })
                }
            }
        }

        /**
         * Copies the item's fields into a HomeClickVo in constructor order, including page and
         * pageSize as set by fillPageInfo. A current user id of -1L is sent as null, and any other
         * id is passed through.
         */
        private fun buildClickVo(h2: HomeFeedV2ViewVo): HomeClickVo {
            return UserSession.getCurrentUserId().let {
                val userId = if (it == -1L) null else it
               HomeClickVo(h2.entityId,
                        h2.url,
                        h2.entityType,
                        h2.title,
                        h2.desc,
                        h2.video, // 视频,
                        h2.userId,
                        userId,
                        h2.pinCount,
                        h2.page,
                        h2.pageSize,
                        0,
                        h2.entityCreateDate)
            }
        }
    }
}
