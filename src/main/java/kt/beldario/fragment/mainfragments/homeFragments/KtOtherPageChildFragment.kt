/*
 * Loads the feed for one home tab, identified by its tab name, page by page from
 * HomeApiHelper.searchOtherPages, and hands each page to the base addPageData. The base class
 * advances pageIndex, and the refresh flag decides whether the list is replaced or extended.
 */
package kt.beldario.fragment.mainfragments.homeFragments

import android.os.Bundle
import app.home.tabs.HomeView
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import kt.api.helper.HomeApiHelper
import kt.bean.HomeFeedV2ViewVo

/**
 * 首页设置，其他分类列表
 */

class KtOtherPageChildFragment : KtRecommendChildFragment() {

    override fun loadData(pullToRefresh: Boolean) {

        // A refresh restarts at page 0; the addPageData call on success then moves pageIndex
        // forward.
        if (pullToRefresh) {
            pageIndex = 0
        }
        this.addSubscription(HomeApiHelper.searchOtherPages(pageIndex, this.getTabName(), object : ErrorHandlingSubscriber<List<HomeFeedV2ViewVo>>() {
            override fun onSuccess(t: List<HomeFeedV2ViewVo>) {
                getHomeViewer()?.onLoadError()
                addPageData(pullToRefresh, t)
            }

            // On failure, the list and pageIndex stay as they were and the adapter marks load-more
            // as failed.
            override fun onError(t: Throwable?) {
                super.onError(t)
                getHomeViewer()?.onLoadError()
                getAdapter()?.loadMoreFail()
            }
        }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The tab name and position go into the arguments that the base readArguments reads, while
         * homeViewer is set on the instance rather than stored in the bundle.
         */
        fun newInstance(position: Int, tabName: String, mHomeViewer: HomeView): KtChildBaseFragment<*> {
            val fragment = KtOtherPageChildFragment()
            val arguments = Bundle()
            arguments.putString(KtChildBaseFragment.tabNameKey, tabName)
            arguments.putInt(KtChildBaseFragment.positionKey, position)
            fragment.arguments = arguments
            fragment.setHomeViewer(mHomeViewer)
            return fragment
        }
    }



}
