/*
 * Narrows the shared search screen to member searches. The hot-query, search-guide and
 * user-recommendation hooks do nothing, autocomplete help is switched off, and recent queries use
 * their own key. A submitted query is logged to analytics and passed, together with the
 * material-search flag read in onCreate, to KtMemberSearchResultAct.
 */
package kt.beldario.activity.membersearch

import android.os.Bundle
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.ui.activity.SearchRecommendActivity
import kotlinx.android.synthetic.main.activity_search_recommend.*

class KtMemberSearchAct : SearchRecommendActivity() {

    private var materialSearch:Boolean=false

    override fun initHook() {
        helpAutoComplete=false
    }

    override fun loadHotQueries() {
        return
    }

    override fun openSearchResult(query: String, hint: String?) {
        AnalyticsUtils.trackEventWithLabel("hy_ss_keyword","query=$query")
        KtMemberSearchResultAct.start(this,query,materialSearch)
    }

    override fun showSearchGuide() {
        return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is read right after super.onCreate; openSearchResult forwards whatever value it
        // holds when the user submits.
        materialSearch=intent.getBooleanExtra("MATERIAL_SEARCH",false)
    }

    override fun initHotQueryList() {
        return
    }

    override fun getRecentQueryKey(): String {
        return "memberrecentquery"
    }

    override fun onResume() {
        super.onResume()
        if (searchInput != null) {
            searchInput.requestFocus()
            searchInput.hint = "大家都在搜班级常规"
        }
        // The hot-query panel and recent divider are hidden again on every resume, not just once.
        ViewUtils.hideViews(searchHotP,recentDivider)
    }

    override fun initUserRecommendView() {
        return
    }
}
