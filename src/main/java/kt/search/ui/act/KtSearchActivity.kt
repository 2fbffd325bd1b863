/*
 * Search entry screen that expands a fake search button into a live input, suggests completions
 * while the user types and passes submitted queries on to the result screen. When the inherited
 * enter transition ends it calls initSearchViews, which swaps the views, focuses the input and
 * creates the autocomplete adapter. initListener wires up the cancel button, the keyboard search
 * action, a debounced autocomplete stream and keyboard tracking. The keyboard flag decides whether
 * back only hides the keyboard. Closing plays the padding animation in reverse through
 * resetSearchViews and then finishes, unless launchFromSearch is false, in which case the screen
 * finishes at once.
 */
package kt.search.ui.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.KeyboardVisibilityListener
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.QueryAPI
import com.velbemex.client.entity.QueryType
import com.evtaza.jdkit_library.helper.KeyboardUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kotlinx.android.synthetic.main.kt_act_search.*
import kt.beldario.activity.point.KtNoviceTaskActivity
import app.widget.animation.Bounds as SearchPadding
import h.h.search.SearchHistory
import kt.search.ui.adapter.KtSearchAutoCompleteAdapter
import kt.widget.pop.KtSearchGuidePop
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

open class KtSearchActivity : KtBaseSearchAct() {
    /**
     * Created only in initSearchViews, so suggestions that arrive before then are dropped by the
     * safe calls.
     */
    var autoCompleteAdapter: KtSearchAutoCompleteAdapter? = null
        private set
    private var keyboardVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val stringExtra = intent.getStringExtra(KtBaseTransitionAct.extraQuery)
        if (!TextUtils.isEmpty(stringExtra)) {
            ViewUtils.setText(stringExtra, tv_search)
            ViewUtils.setText(stringExtra, search_result2_et)
        }
        KtNoviceTaskActivity.setSearchNoviceDone(false)
    }

    /**
     * Animates from the end bounds back to the start bounds, restoring the collapsed views first
     * and finishing once the animation ends.
     */
    fun animateClose() {
        KeyboardUtils.hideKeyboard(this, search_result2_et)
        animatePadding({ resetSearchViews() }, endPadding, startPadding, { finish() })
    }

    private fun observeKeyboard() {
        KeyboardVisibilityListener(getHeaderView()).addListener(object : KeyboardVisibilityListener.KeyboardListener {

            override fun onShown(height: Int) {
                setKeyboardVisible(true)
            }

            override fun onHidden() {
                setKeyboardVisible(false)
            }
        })
    }

    fun setKeyboardVisible(keyboardVisible: Boolean) {
        this.keyboardVisible = keyboardVisible
    }

    /**
     * On the first visit the guide popup is shown, its flag is saved and the keyboard stays
     * hidden. Later visits focus the input and post the keyboard request so it runs after the
     * current message.
     */
    private fun focusSearchInput() {
        if (!AppPreferences.isSearchGuideShown()) {
            KtSearchGuidePop(this).showAsDropDown(divider)
            AppPreferences.saveSearchGuideShown()
            KeyboardUtils.hideKeyboard(this, search_result2_et)
        } else {
            search_result2_et.requestFocus()
            Handler().post { KeyboardUtils.showKeyboard(this, search_result2_et) }
        }
    }

    private fun initAutoCompleteList() {
        autoCompleteAdapter = KtSearchAutoCompleteAdapter(this)
        autoCompleteRecyclerView.adapter = autoCompleteAdapter
    }

    private fun setupSearchInput() {
        // Waits 300 ms after the last edit, fetches suggestions on the io scheduler and delivers
        // them on the main thread; list visibility is switched with runOnUiThread because this
        // step runs off it.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(search_result2_et)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .flatMap({
                    // For example, typing ab shows the list and maps a server reply of abc and abd
                    // to (null, abc) and (null, abd). A failed request resumes with an empty
                    // stream, so nothing is emitted and the adapter keeps its last data.
                    if (it.length > 0) {
                        runOnUiThread { ViewUtils.showView(autoCompleteRecyclerView) }
                        ApiClient.getRetrofit().create(QueryAPI::class.java).autocomplete(it.toString(), QueryType.FEED).flatMap(AutoCompleteListMapper())
                                .onErrorResumeNext(rx.Observable.empty<List<Pair<String?, String>>>())
                    } else {
                        runOnUiThread { ViewUtils.hideView(autoCompleteRecyclerView) }
                        null
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<List<Pair<String?, String>>>() {

                    // A non-empty list replaces the adapter data. An empty list falls through to
                    // the fallback entry only while the input still holds text; otherwise the
                    // adapter is left unchanged.
                    override fun onSuccess(autoCompleteLists: List<Pair<String?, String>>?) {
                        if (autoCompleteLists != null) {
                            if (ViewFormatUtils.isNotEmpty(autoCompleteLists)) {
                                autoCompleteAdapter?.refreshData(autoCompleteLists)
                            } else if (!StringUtils.isEmpty(ViewUtils.getTextTrimmed(search_result2_et))) {
                                // No suggestions: offer a single "search for" entry with the typed text
                                val q = ViewUtils.getTextTrimmed(search_result2_et)
                                val completeLists = ArrayList<Pair<String?, String?>>()
                                // The formatted label goes in the first slot, which server
                                // suggestions leave null, and the raw query goes in the second.
                                val s = String.format(ViewFormatUtils.getStringRes(R.string.format_search), q)
                                completeLists.add(Pair(s, q))
                                autoCompleteAdapter?.refreshData(completeLists)
                            }
                        }
                    }
                })
    }

    /**
     * Only screens launched from the search bar animate out; others finish at once.
     */
    private fun setupCancelButton() {
        ViewClickUtil.setOnDebouncedClickListener(cancel, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (launchFromSearch)
                    animateClose()
                else
                    finish()
            }
        })
    }

    private fun setupEditorAction() {
        // Only the keyboard's search action with non-empty trimmed text runs a search. The input
        // is then cleared and the handler returns true to consume the event; any other action
        // returns false and is left to the system.
        search_result2_et.setOnEditorActionListener { v, actionId, event ->
            val query = ViewUtils.getTextTrimmed(search_result2_et)
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(query)) {
                performSearch(query)
                ViewUtils.setText("", search_result2_et)
                true
            } else {
                false
            }
        }
    }

    /**
     * Hides the keyboard, logs an analytics event, saves the query to recent history and opens the
     * result screen, forwarding the FROM_MEM extra, which defaults to false.
     */
    open fun performSearch(query: String) {
        KeyboardUtils.hideKeyboard(this, search_result2_et)
        AnalyticsUtils.trackEventWithQuery("searchPin", query, "用户输入")
        SearchHistory.saveRecentQuery(this, query)
        KtSearchResultAct.startSearchFromMember(mContext, query, "", intent.getBooleanExtra("FROM_MEM", false))
    }

    /**
     * While the keyboard is up, the first back press only hides it; the next one closes the
     * screen, with the animation when it was launched from the search bar.
     */
    override fun onBackPressed() {
        if (keyboardVisible) {
            KeyboardUtils.hideKeyboard(this, search_result2_et)
        } else if (launchFromSearch) {
            animatePadding({ resetSearchViews() }, endPadding, startPadding, { finish() })
        } else {
            finish()
        }
    }

    public override fun initListener() {
        super.initListener()
        setupCancelButton()
        setupEditorAction()
        setupSearchInput()
        observeKeyboard()
    }

    public override fun setupLayout() {
        setContentView(R.layout.kt_act_search)
    }

    override fun finish() {
        getFinishExitAnim()
        super.finish()
    }

    /**
     * Runs when the enter transition ends, or at once when shouldAnimate is false. It makes the
     * background opaque white, replaces the fake button with the real input and puts the cursor
     * after the trimmed text, then focuses the input and builds the adapter.
     */
    public override fun initSearchViews() {
        realLayout.setBackgroundColor(Color.parseColor("#ffffff"))
        ViewUtils.hideView(fakeSearchBtn)
        ViewUtils.showView(header_input)
        search_result2_et.setSelection(ViewUtils.getTextTrimmed(search_result2_et).length)
        focusSearchInput()
        initAutoCompleteList()
    }

    public override fun submitQuery(query: String) {
        ViewUtils.hideView(autoCompleteRecyclerView)
        performSearch(query)
    }

    open fun showRecentQueries(recentQuerys: Array<String>) {
        SearchHistory.showQueryTags(this, recentFlexboxLayout, recentQuerys)
    }

    open fun showHotQueries(hotQuerys: Array<String>) {
        SearchHistory.showQueryTags(this, hotFlexboxLayout, hotQuerys)
    }

    override fun loadData() {
        super.loadData()
        SearchHistory.refreshRecent(this)
    }

    /**
     * Undoes initSearchViews before the closing animation. If either bounds still has a left value
     * of 0, both are rebuilt from startY and startX so the reverse animation has real endpoints.
     */
    open fun resetSearchViews() {
        ViewUtils.setText("", search_result2_et)
        ViewUtils.showView(fakeSearchBtn)
        ViewUtils.hideView(header_input)
        realLayout.setBackgroundColor(Color.parseColor("#00ffffff"))
        if (startPadding.left == 0 || endPadding.left == 0) {
            setPaddingFromOffsets(startY, startX)
        }
    }

    /**
     * Called on each animation frame: the interpolated bounds become the fake button's padding,
     * and their alpha becomes the real layout's opacity.
     */
    public override fun applyPadding(currentValue: SearchPadding) {
        fakeSearchBtn.setPadding(currentValue.left, currentValue.top, currentValue.right, currentValue.bottom)
        realLayout.alpha = currentValue.alpha
    }

    override val startX: Float get() = 48f

    override val startY: Float get() = 48f

    companion object {

        /**
         * Both launchers reset activityCount to 0 and pass an empty query. They differ only in
         * launchFromSearchKey, which is false here, so the screen keeps its window animations and
         * closes without the padding animation.
         */
        fun startSearch(act: Activity) {
            BPlusApplication.getInstance().activityCount = 0
            act.startActivity(Intent(act, KtSearchActivity::class.java)
                    .putExtra(KtBaseTransitionAct.extraQuery, "")
                    .putExtra(KtBaseTransitionAct.launchFromSearchKey, false))
        }

        fun startSearchWithAnimation(act: Activity) {
            BPlusApplication.getInstance().activityCount = 0
            act.startActivity(Intent(act, KtSearchActivity::class.java)
                    .putExtra(KtBaseTransitionAct.extraQuery, "")
                    .putExtra(KtBaseTransitionAct.launchFromSearchKey, true))
        }

        /**
         * Leaves activityCount as it is and sets FROM_MEM to true, which performSearch passes on
         * to the result screen.
         */
        fun startSearchFromMem(act: Context) {
            act.startActivity(Intent(act, KtSearchActivity::class.java)
                    .putExtra(KtBaseTransitionAct.extraQuery, "")
                    .putExtra(KtBaseTransitionAct.launchFromSearchKey, false)
                    .putExtra("FROM_MEM", true))
        }
    }
}
