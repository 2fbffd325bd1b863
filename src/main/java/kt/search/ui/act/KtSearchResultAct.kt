/*
 * Shows search results for one query across five tabbed fragment pages, with tag filtering and
 * sharing. The static starters put the query, optional tag names and launch flags into the intent,
 * and onCreate copies the query into the search bar. initSearchViews builds the pager
 * (loadSearchTags also calls it when needed), and loadSearchTags then fetches the tag tree,
 * preselects the tags named in the intent and refreshes the first tab. A tab switch loads that tab
 * only when its list is still empty and slides the share button in or out; a query returned from
 * the search screen refreshes the current tab and resets or updates the others. Back presses close
 * the tag popup or share popup before leaving the screen.
 */
package kt.search.ui.act

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import app.longimage.Logger
import app.widget.animation.Bounds
import app.widget.animation.ObjForShareBtn as MarginAlpha
import app.widget.animation.MarginAlphaEvaluator

import com.blankj.utilcode.util.ConvertUtils
import com.flyco.tablayout.SlidingTabLayout
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ShareHelper
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.TitledFragmentAdapter
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.request.TagTreeRequests
import com.velbemex.client.ui.fragment.SearchResultUsersFragment
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.umeng.analytics.MobclickAgent

import h.h.search.KtTagTreeContainer as TagTreeContainer
import h.h.tag.TagClickListener
import h.h.tagpop.TagPopWindow

import kt.bean.ChoosenTag
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.fragment.mainfragments.memberFragments.search.KtMemberSearchCourseFragment
import kt.beldario.fragment.mainfragments.memberFragments.search.KtMemberSearchEMFragment
import kt.search.ui.fragment.KtSearchResultAllFragment
import kt.search.ui.fragment.KtSearchTeachingPlanFragment
import kt.widget.pop.share.KtSearchResultSharePop

/**
 * Open so that subclasses can reuse the result pages, tag popup and share flow.
 */
open class KtSearchResultAct : KtBaseTransitionAct() {

    companion object{

        /**
         * Passes launchFromSearchKey as false, so the search theme and entry transition are not
         * used. NEW_TASK is added when the context is not an Activity, because Android needs it to
         * start an activity from such a context.
         */
        fun startSearch(context: Context, query: String,tagName:String){
            reportSearchEvent(query,context)

            Intent(context,KtSearchResultAct::class.java).putExtra(launchFromSearchKey,false).putExtra(extraQuery,query).putExtra("EXTRA_TAG_NAME",tagName).let {
                if(context !is Activity) it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(it)
            }

        }

        /**
         * Same as startSearch, but launchFromSearchKey is true, which enables the search theme and
         * shouldAnimate. It also adds FROM_MEM, which restoreTabFromMember reads after the tag
         * tree loads.
         */
        fun startSearchFromMember(context: Context, query: String, tagName: String, fromMem: Boolean){
            reportSearchEvent(query,context)

            Intent(context,KtSearchResultAct::class.java).putExtra(launchFromSearchKey,true).putExtra(extraQuery,query).putExtra("EXTRA_TAG_NAME",tagName).let {
                it.putExtra("FROM_MEM",fromMem)
                if(context !is Activity) it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(it)
            }
        }

        /**
         * Reports the query under the "searchPin" event. Any exception while reporting is
         * swallowed, so the launch still goes ahead.
         */
        fun reportSearchEvent(query: String, context: Context) {
            try {
                val params = HashMap<String, String>()
                params["query"] = query
                MobclickAgent.onEvent(context, "searchPin", params)
            } catch (e: Exception) {
            }

        }

    }



    /**
     * Applies only to FROM_MEM launches. It moves the pager to the index held in
     * BPlusApplication's activityCount unless the pager is already there. It runs after the tag
     * tree request, whether that request succeeds or fails.
     */
    private fun restoreTabFromMember() {
        if(intent.getBooleanExtra("FROM_MEM",false)) {
            findViewById<ViewPager>(R.id.viewPager).let {
                if(it.currentItem!=BPlusApplication.getInstance().activityCount) setCurrentTab(BPlusApplication.getInstance().activityCount)
            }
        }
    }

    /**
     * These are created in initViewPager; isFragmentsReady and isInitialized checks guard any use
     * before then.
     */
    private lateinit var allFragment: KtSearchResultAllFragment
    private lateinit var emFragment: KtMemberSearchEMFragment
    private lateinit var teachingPlanFragment: KtSearchTeachingPlanFragment
    private lateinit var courseFragment: KtMemberSearchCourseFragment
    private lateinit var usersFragment: SearchResultUsersFragment

    /**
     * Created on the first share tap and reused after that.
     */
    private var sharePop:KtSearchResultSharePop ?= null

    /**
     * The order of the list fixes the page indices that onPageSelected and refreshCurrentTab
     * switch on: 0 all, 1 emFragment, 2 teaching plan, 3 course, 4 users.
     */
    private fun initViewPager() {
        allFragment = KtSearchResultAllFragment()
        emFragment = KtMemberSearchEMFragment()
        teachingPlanFragment = KtSearchTeachingPlanFragment()
        courseFragment = KtMemberSearchCourseFragment()
        usersFragment = SearchResultUsersFragment()
        // Titles match the fragment list by index and also serve as analytics labels for tab
        // selections.
        val titles = arrayOf("全部", "素材", "教案", "课程","用户")
        findViewById<ViewPager>(R.id.viewPager).let{
            // A limit of 5 keeps all five pages alive, so loaded lists survive tab switches and
            // the empty-list checks below stay meaningful.
            it.offscreenPageLimit=5
            it.adapter = TitledFragmentAdapter(fragmentManager,arrayListOf<Fragment>(allFragment, emFragment, teachingPlanFragment, courseFragment, usersFragment),titles)
        }

        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(findViewById<ViewPager>(R.id.viewPager))
        // Each selection animates the share button first, then logs analytics, then loads the page
        // if it is empty.
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                animateShareButton(position)

                val query = searchText
                try {
                    AnalyticsUtils.trackEventWithLabel("syssjg_dbbq", titles[position])
                }catch (e:Exception){}
                // Before the fragments exist, a page change only animates and logs.
                if (!isFragmentsReady()) return
                // A tab searches only when its list is empty, so going back to a tab keeps its
                // earlier results. Tab 0 first closes the tag popup through startTransition.
                when (findViewById<ViewPager>(R.id.viewPager).currentItem) {
                    0 -> if (allFragment.isEmptyList()) {
                        startTransition()
                        allFragment.onRefresh()
                    }
                    1 -> if (emFragment.isListEmpty()) emFragment.searchWithKeyword(query)
                    2 -> if (teachingPlanFragment.isListEmpty()) teachingPlanFragment.searchWithKeyword(query)
                    3 -> if (courseFragment.isListEmpty()) courseFragment.searchWithKeyword(query)
                    4 -> if(usersFragment.isEmptyList) usersFragment.loadPage(0)
                }
            }
        })
    }

    /**
     * Read fresh on each access from tv_search, which handleIntent2 fills.
     */
    val searchText: String get() = ViewUtils.getText(findViewById<TextView>(R.id.tv_search))


    private fun bindClickListeners() {
        ViewClickUtil.setOnClick(findViewById<ImageView>(R.id.back), object : ViewClickUtil.ClickAction {
            override fun perform() {
                onBackPressed()
            }
        })
        ViewClickUtil.setOnClick(findViewById<TextView>(R.id.tv_search), object : ViewClickUtil.ClickAction {
            override fun perform() {
                // Opens the search screen for a result; onActivityResult picks up the reply.
                KtSearchActivityForSearchResult.startSearchForResult(this@KtSearchResultAct,searchText)
            }
        })
        ViewClickUtil.setOnClick(findViewById<ImageView>(R.id.share), object : ViewClickUtil.ClickAction {
            override fun perform() {
                showSharePop()
            }
        })

    }

    /**
     * Builds share content from the current query and the all tab's selected tags, then shows the
     * popup centred on headerView.
     */
    private fun showSharePop(){
        if(sharePop == null) sharePop = KtSearchResultSharePop(activity)
        try {
            // If allFragment has not been created yet, the popup object exists but is not shown.
            if(!::allFragment.isInitialized) return
            val selectedTagVos = ArrayList<TagTreeVo>()
            // Skips null entries and tags whose names contain either of the two marker substrings.
            for (e in allFragment.getSelectedTagVos()){
                if(e == null) continue
                val name = e.name
                if(name.contains("选择")) continue
                if(name.contains("全部")) continue
                selectedTagVos.add(e)
            }
            // The title, description, sid and URL below are read from the ShareHelper instance
            // after this share call with the query and the filtered tags.
            ShareHelper.getInstance().share(searchText, selectedTagVos,"")
            ShareHelper.getInstance().let{
                val entity = KtWebEntity()
                entity.displayName = it.shareTitle
                entity.content = it.shareDescription
                entity.summary = it.sid
                entity.subtitle = it.shareUrl

                sharePop?.setConfirmListener(entity)
            }
            // Any exception while building or showing the popup is swallowed, and the popup then
            // stays hidden.
            sharePop?.showAtLocation(headerView, Gravity.CENTER,0,0)
        } catch (e: Exception) {
        }
    }

    /**
     * Holds the most recent margin/alpha animation so that the next tab change can cancel it.
     */
    private var shareAnimator:ValueAnimator ?= null
    private fun animateShareButton(position: Int) {
        // Until an animation has run, selecting tab 0 leaves the bar and the button untouched.
        if(position == 0 && shareAnimator == null) return
        when(position){
            0,1 -> {
                shareAnimator?.cancel()
                // Tab 0 animates to a margin of ConvertUtils.dp2px(50f) with the share button fully visible.
                // Tab 1 animates to ConvertUtils.dp2px(12f) with the button hidden.
                val endValue = if(position == 0) ConvertUtils.dp2px(50f) else ConvertUtils.dp2px(12f)
                val endAlpha = if(position == 0) 1f else 0f
                // Skips the animation when the button already has the target alpha, for example
                // when tab 1 is selected again while already hidden.
                if(findViewById<ImageView>(R.id.share).alpha != endAlpha) {
                    animateSearchBar(endValue, endAlpha)
                }
            }
            else -> {
                // Tabs 2 to 4 hide the button only when it is fully visible.
                if(findViewById<ImageView>(R.id.share).alpha == 1f) {
                    animateSearchBar(ConvertUtils.dp2px(12f),0f)
                }
            }
        }
    }


    /**
     * Animates tv_search's right margin and the share button's alpha together over 300 ms,
     * starting from their current values. Example: going from tab 0 to tab 1 runs from the current
     * margin and alpha to dp2px(12f) and 0.
     */
    fun animateSearchBar(endValue:Int,endAlpha:Float) {
        val layoutParams = findViewById<TextView>(R.id.tv_search).layoutParams as ConstraintLayout.LayoutParams
        val al  =  ObjectAnimator.ofObject(MarginAlphaEvaluator(), MarginAlpha(layoutParams.rightMargin, findViewById<ImageView>(R.id.share).alpha),MarginAlpha(endValue,endAlpha))
        // Stored before start so that animateShareButton can cancel it partway through.
        shareAnimator = al
        al.duration = 300
        al.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.animatedValue as MarginAlpha
                layoutParams.rightMargin = value.margin
                // The params are assigned again so that the view picks up the new margin; changing
                // the field alone would not re-lay out the view.
                findViewById<TextView>(R.id.tv_search).layoutParams = layoutParams

                findViewById<ImageView>(R.id.share).alpha = value.alpha
            }
        })
        al.start()
    }

    /**
     * Raw screen Y of the latest ACTION_DOWN, updated in dispatchTouchEvent.
     */
    var scrollY = 0

    /**
     * Records and logs each ACTION_DOWN position, then passes the event on unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if(ev.action == MotionEvent.ACTION_DOWN) {
            scrollY =   ev.rawY.toInt()
            Logger.log("ACTION_DOWN = $scrollY");
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun initListener() {
        super.initListener()
        // Click listeners are bound each time initListener runs.
        bindClickListeners()
    }

    override fun setupLayout() {
        // The theme must be set before setContentView for the inflated views to use it.
        if(launchFromSearch) setTheme(R.style.KtSearchTheme)
        setContentView(R.layout.kt_act_search_result)
    }

    /**
     * Does nothing on a destroyed activity. Otherwise it creates the tag popup and pager, shows
     * the real search bar, hides the fake button and makes the real layout opaque white.
     */
    override fun initSearchViews() {
        if(activity.isDestroyed) return
        tagTreePop = TagPopWindow(this)
        initViewPager()

        ViewUtils.showViews(findViewById<TextView>(R.id.tv_search),findViewById<ImageView>(R.id.searchGray))

        ViewUtils.hideView(findViewById<RelativeLayout>(R.id.fakeSearchBtn))

        findViewById<ConstraintLayout>(R.id.realLayout).setBackgroundColor(Color.parseColor("#ffffff"))

        // Forces full opacity in case the applyPadding transition left the layout partly
        // transparent.
        if(findViewById<ConstraintLayout>(R.id.realLayout).alpha !=1f) findViewById<ConstraintLayout>(R.id.realLayout).alpha =1f
    }

    /**
     * Fixed start coordinates that the base transition uses for this screen.
     */
    override val startX: Float get() = 50f

    override val startY: Float get() = 41f

    override fun shouldAnimate(): Boolean = launchFromSearch

    /**
     * endValue returns startPadding and startValue returns endPadding, so the transition runs from
     * endPadding to startPadding.
     */
    override val endValue: Bounds get() = startPadding

    override val startValue: Bounds get() = endPadding

    /**
     * Only RESULT_OK with data is handled; a cancelled search keeps the current query and results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The new query is written to tv_search before refreshCurrentTab
        // reads it through searchText.
        if (resultCode == Activity.RESULT_OK && null != data) {
            handleIntent2(data)

            if (isFragmentsReady()) {
                refreshCurrentTab()
            }
        }
    }

    /**
     * The real layout's alpha is the complement of the animated alpha: at 0.25 it becomes 0.75.
     */
    override fun applyPadding(currentValue: Bounds) {
        findViewById<RelativeLayout>(R.id.fakeSearchBtn).setPadding(currentValue.left, currentValue.top, currentValue.right, currentValue.bottom)
        findViewById<ConstraintLayout>(R.id.realLayout).alpha = 1 - currentValue.alpha
    }

    /**
     * Puts the launch query into both the real and fake search text views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent2(intent)
    }

    /**
     * Closes the tag popup first, then the share popup, and only then leaves the screen.
     */
    override fun onBackPressed() {
        if(::tagTreePop.isInitialized && tagTreePop.isShowing){
            tagTreePop.dismissWithAnimation()
            return
        }

        if(sharePop != null && sharePop!!.isShowing){
            sharePop!!.dismissWithAnimation()
            return
        }

        super.onBackPressed()
    }

    /**
     * Runs only when the popup exists. The cast gives access to its mCancel view, and a simulated
     * click on that view closes the popup.
     */
    fun startTransition() {
        if(::tagTreePop.isInitialized)(tagTreePop as BasicFunctionPopWindow).mCancel?.performClick()
    }

    /**
     * The current tab searches again with the new query. The all tab is cleared unless it is
     * current, the other lists get updateAdapterData, and the users list is refreshed, or reloaded
     * from page 0 when it is current. This needs the fragments created, which onActivityResult
     * checks with isFragmentsReady.
     */
    fun refreshCurrentTab() {
        val query = searchText
        when (findViewById<ViewPager>(R.id.viewPager).currentItem) {
            0 -> {
                startTransition()
                allFragment.retryLoad()
                emFragment.updateAdapterData()
                courseFragment.updateAdapterData()
                teachingPlanFragment.updateAdapterData()
                usersFragment.refreshList()
            }
            1 -> {
                emFragment.searchWithKeyword(query)
                allFragment.clearResults()
                courseFragment.updateAdapterData()
                teachingPlanFragment.updateAdapterData()
                usersFragment.refreshList()
            }
            2 -> {
                teachingPlanFragment.searchWithKeyword(query)
                allFragment.clearResults()
                emFragment.updateAdapterData()
                courseFragment.updateAdapterData()
                usersFragment.refreshList()
            }
            3 -> {
                courseFragment.searchWithKeyword(query)
                emFragment.updateAdapterData()
                teachingPlanFragment.updateAdapterData()
                allFragment.clearResults()
                usersFragment.refreshList()
            }
            4 -> {
                usersFragment.loadPage(0)
                allFragment.clearResults()
                emFragment.updateAdapterData()
                courseFragment.updateAdapterData()
                teachingPlanFragment.updateAdapterData()
            }
        }
    }

    /**
     * True once initViewPager has created the four fragments checked here.
     */
    fun isFragmentsReady(): Boolean {
        return ::allFragment.isInitialized && ::emFragment.isInitialized &&
                ::teachingPlanFragment.isInitialized && ::usersFragment.isInitialized
    }

    /**
     * A missing or empty query leaves both text views unchanged.
     */
    private fun handleIntent2(intent: Intent) {

        val query = intent.getStringExtra(extraQuery)
        if (TextUtils.isEmpty(query)) {
            return
        }
        ViewUtils.setText(query, findViewById<TextView>(R.id.tv_search))
        ViewUtils.setText(query, findViewById<TextView>(R.id.fake_tv_search))
    }

    /**
     * Scrolls smoothly; onPageSelected runs if the index changes.
     */
    fun setCurrentTab(index: Int) {
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(index,true)
    }

    /**
     * Created in initSearchViews; other methods check isInitialized before using it.
     */
    lateinit var tagTreePop:TagPopWindow

    /**
     * Replaced by the loaded tree's map. Keys are tag names, some stored with the fixed prefix
     * used in the lookups below.
     */
    var choosenTags = hashMapOf<String, ChoosenTag>()

    /**
     * Makes sure the popup and pages exist, then loads the filter tree asynchronously.
     */
    fun loadSearchTags(tagClickListener: TagClickListener) {
        if(!::tagTreePop.isInitialized  || !::allFragment.isInitialized) initSearchViews()
        TagTreeRequests.loadFilterTree(object : ErrorHandlingSubscriber<TagTreeContainer>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                // On error the tab is still restored, but the all tab is not refreshed.
                restoreTabFromMember()
            }

            override fun onSuccess(data: TagTreeContainer) {
                val tagName  = activity.intent.getStringExtra("EXTRA_TAG_NAME")
                choosenTags = data.tagTreeMaps

                tagTreePop.iItemClickListenerForTagsRecyclerView = tagClickListener
                tagTreePop.setTagTrees(data.tagTreeVos)
                // The all tab sends popup item clicks to the tag popup's listener.
                allFragment.setPopItemClickListener(tagTreePop.iItemClickListenerForPop)

                // With no tag names in the intent, no tag is preselected.
                if(TextUtils.isEmpty(tagName)){
                    restoreTabFromMember()
                    allFragment.onRefresh()
                    return
                }



                // Splits on ASCII semicolons, full-width semicolons and underscores, and drops
                // trailing empty parts: "a;b_" gives [a, b].
                val list = tagName.split(Regex("[;；_]")).dropLastWhile { it.isEmpty() }.toMutableList()

                val secondExist = arrayListOf<String>()

                // A name whose prefixed key exists moves to secondExist.
                for(i in list){
                    if(choosenTags["全部$i"] !=null) secondExist.add(i)
                }

                for (i in secondExist) list.remove(i) //删掉二级存在的

                val secondNotExist = list


                for(i in secondNotExist){//已选中其下级标签的二级标签不再单独选中
                    // Example: with tags "x;y", a prefixed key for x, and y whose secondLevelTag
                    // is x, secondExist starts as [x] and list as [y]. y then removes x, so only y
                    // is selected.
                    val get = choosenTags[i] ?: continue
                    val secondLevelTag = get.secondLevelTag
                    for (j in secondExist){
                        if(TextUtils.equals(secondLevelTag!!.name, j)){
                            secondExist.remove(secondLevelTag.name)
                            break
                        }
                    }
                }

                list.addAll(secondExist)  //插回去变成重点必须选中的Tag

                // Each name is looked up as is, then with the prefix; names found under neither
                // key are skipped.
                for(tag in list){
                    var found = choosenTags[tag]
                    if(found == null) {
                        found = choosenTags["全部$tag"]
                    }
                    if(found!=null) {
                        tagTreePop.iItemClickListenerForPop.selectTag(found)
                    }
                }

                // The tab is restored only after the preselection, and then the all tab loads with
                // those tags applied.
                restoreTabFromMember()
                allFragment.onRefresh()
            }
        })
    }

    /**
     * Creates the views if needed, then shows the tag popup centred on headerView with the given
     * listener and returns the listener that showWithListener gives back.
     */
    fun setBackPressCallback(iItemClickListener: TagClickListener): TagClickListener? {
        if(!::tagTreePop.isInitialized) initSearchViews()
        return tagTreePop.showWithListener(headerView, Gravity.CENTER,0,0,iItemClickListener)
    }


}
