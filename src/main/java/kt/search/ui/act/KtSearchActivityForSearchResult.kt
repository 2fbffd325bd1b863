/*
 * Variant of the search screen that returns the query to the calling result screen instead of
 * opening a new one. It saves the query, sets it as a RESULT_OK extra under extraQuery and
 * animates closed, using its own layout and collapsed offsets of 50 and 41 dp.
 */
package kt.search.ui.act

import android.app.Activity
import android.content.Intent
import com.velbemex.client.R
import h.h.search.SearchHistory

open class KtSearchActivityForSearchResult : KtSearchActivity() {

    override fun setupLayout() {
        setContentView(R.layout.kt_act_search_for_result)
    }

    override fun performSearch(query: String) {
        SearchHistory.saveRecentQuery(this, query)
        setResult(Activity.RESULT_OK, Intent().putExtra(KtBaseTransitionAct.extraQuery, query))
        animateClose()
    }

    override val startX: Float get() = 50f

    override val startY: Float get() = 41f

    companion object {

        /**
         * No launchFromSearchKey is passed, so the flag stays true and the screen animates both in
         * and out; 111 is the request code.
         */
        fun startSearchForResult(act: KtSearchResultAct, query: String) {
            act.startActivityForResult(Intent(act, KtSearchActivityForSearchResult::class.java)
                    .putExtra(KtBaseTransitionAct.extraQuery, query), 111)
        }
    }
}
