/*
 * Loads the feed for the superior-school tab page by page from
 * HomeApiHelper.loadSuperiorSchoolPages, which takes only the page index and no tab name. It hands
 * each page to the base addPageData, which advances pageIndex and replaces or extends the list.
 */
package kt.beldario.fragment.mainfragments.homeFragments

import android.os.Bundle
import app.home.tabs.HomeView
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import kt.api.helper.HomeApiHelper
import kt.bean.HomeFeedV2ViewVo

class KtSuperiorSchoolPageChildFragment : KtRecommendChildFragment() {
    override fun loadData(pullToRefresh: Boolean) {

        // A refresh requests page 0 again, and the base then replaces the list with the result.
        if (pullToRefresh) {
            pageIndex = 0
        }

        this.addSubscription(HomeApiHelper.loadSuperiorSchoolPages(pageIndex, object : ErrorHandlingSubscriber<List<HomeFeedV2ViewVo>>() {
            override fun onSuccess(t: List<HomeFeedV2ViewVo>) {
                getHomeViewer()?.onLoadError()
                addPageData(pullToRefresh, t)
            }

            // On failure, the items and pageIndex are kept and load-more is marked failed.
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
         * Position and tab name are stored under the base argument keys, and homeViewer is
         * attached to the instance directly.
         */
        fun newInstance(position: Int, tabName: String, mHomeViewer: HomeView): KtChildBaseFragment<*> {
            val fragment = KtSuperiorSchoolPageChildFragment()
            val arguments = Bundle()
            arguments.putString(KtChildBaseFragment.tabNameKey, tabName)
            arguments.putInt(KtChildBaseFragment.positionKey, position)
            fragment.arguments = arguments
            fragment.setHomeViewer(mHomeViewer)
            return fragment
        }
    }



}
