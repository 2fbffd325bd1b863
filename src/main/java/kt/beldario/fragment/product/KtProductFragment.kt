/*
 * Shows a product screen whose tabs come from a recommendation tag tree: a fixed first tab, then
 * one tab per tag, each backed by a child fragment in a ViewPager linked to a SlidingTabLayout.
 * The same titles also fill a four-column grid. The tagMore/tagMoreClose buttons slide that grid
 * over the tab strip or hide it again, using matching fade and slide animations and flipping
 * `expanded`. Cart and search buttons open a web screen with a configured URL or a fallback.
 * initViews sets up the grid first, then listeners, then loads tags; the pager and the grid are
 * only filled after a non-empty load succeeds.
 */
package kt.beldario.fragment.product

import android.app.Fragment
import android.app.FragmentManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.legacy.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.velbemex.client.R
import com.velbemex.client.Utils.AnimationHelper
import com.velbemex.client.Utils.AnimationListenerAdapter
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.entity.TagUsage
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment

import app.draft2.AppConfig

import kt.api.helper.MallHelper
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.widget.decoration.FourColumnDecoration

class KtProductFragment : ExpandBaseFragment() {

    /**
     * Last non-empty tag list loaded. Tag i belongs to pager page i + 1, because page 0 is the
     * fixed first tab.
     */
    var tagList: List<TagTreeVo>? = null

    var tagAdapter: TagAdapter? = null
        private set

    /**
     * True from expandTags until collapseTags. The toggle listener reads it to choose which of the
     * two to run.
     */
    private var expanded = false

    /**
     * Always one longer than tagList: the fixed title at index 0, then tag names in order. The tab
     * strip and the grid share this list, so a grid position equals a tab index.
     */
    var tabTitles = emptyArray<String>()

    /**
     * Kept parallel to tabTitles. It is cleared and rebuilt on each successful load.
     */
    val fragments = ArrayList<Fragment>()

    private var duration = 300L

    /**
     * Each animation is created once and reused by every expand and collapse. Each
     * setAnimationListener call below therefore replaces the previous end callback on the shared
     * object.
     */
    private val fadeOutAnim = AnimationHelper.createFadeAnimation(duration, 1f, 0f)

    private val fadeInAnim = AnimationHelper.createFadeAnimation(duration, 0f, 1f)

    /**
     * dimAnim fades from 1 to 0.3 before a button is hidden. restoreAnim runs from 0.3 to 1 and is
     * handed out by getFadeInAnim.
     */
    private val dimAnim = AnimationHelper.createFadeAnimation(duration, 1f, 0.3f)

    private val restoreAnim = AnimationHelper.createFadeAnimation(duration, 0.3f, 1f)

    /**
     * The slide pair moves the grid from 0 to -1 on Y and back, so hiding runs one way and showing
     * runs the exact reverse.
     */
    private val slideOutAnim = AnimationHelper.createTranslateYAnimation(duration, 0f, -1f, true)

    private val slideInAnim = AnimationHelper.createTranslateYAnimation(duration, -1f, 0f, true)


    /**
     * Reads the outer `fragments` list on every call, so it must be created only after that list
     * has been rebuilt.
     */
    inner class FragmentsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment =    fragments.get(position)

        override fun getCount(): Int = fragments.size
    }

    /**
     * Only the index is used. Index 0 gets the competitive products fragment and every later title
     * gets a detail parent fragment; e.g. 3 tags → 4 titles → 1 + 3 fragments.
     */
    private fun addFragments() {
        tabTitles.forEachIndexed { index, s ->

            if (index==0)
                fragments.add(KtCompetitiveProductsFragment())
            else
            fragments.add(KtProductDetailParentFragment())
        }
    }

    inner class TagAdapter(context: Context) : BaseAdapter<TagAdapter.TagViewHolder, String>(context) {

        inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        }

        override fun onBindItem(item: String, holder: TagViewHolder, position: Int) {
            super.onBindItem(item, holder, position)
            holder.itemView.findViewById<TextView>(R.id.tagView).text = item
            // The position is captured at bind time. A tap selects the tab with the same index and
            // then closes the grid.
            ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    this@KtProductFragment.view?.findViewById<SlidingTabLayout>(R.id.slidingTabLayout)?.currentTab = position
                    collapseTags()
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder =
                TagViewHolder(inflaterItemView(R.layout.pop_product_tag_item, parent))
    }

    /**
     * Puts the fixed title first, then appends each tag name; e.g. tags [A, B] → [fixed, A, B].
     * Each `+=` builds a new array.
     */
    private fun buildTagNames(): Array<String> {
        var names = arrayOf("精选")
        tagList?.forEach { names += it.name }
        return names
    }

    /**
     * 覆盖层的空点击处理
     */
    private object EmptyClickListener : ViewClickUtil.ClickAction {
        /**
         * Runs no action, so taps on the cover while the grid is expanded do nothing.
         */
        override fun perform() {

        }
    }

    private fun bindClickListeners() {
        ViewClickUtil.setOnDebouncedClickListener(view?.findViewById<View>(R.id.tabLayoutCover),
                EmptyClickListener)

        ViewClickUtil.setOnDebouncedClickListener(view?.findViewById<ImageView>(R.id.cart), object : ViewClickUtil.ClickAction {
            override fun perform() {
                // Uses the config value when it is non-empty, otherwise getCartUrl(). `let` on the
                // nullable value covers both a missing config and an empty value; e.g. no config →
                // it is null → fallback URL.
                val confVo = AppConfig.factory.getConfig("youzanShoppingCart")
                val url = confVo?.value.let {
                    when {
                        TextUtils.isEmpty(it) -> AppConfig.factory.getCartUrl()
                        else -> it.orEmpty()
                    }
                }
                KtWebAct.LAUNCHER.launch(mContext, KtWebEntity().apply { this.url = url })
            }
        })

        // Search runs only through the login-required listener. Its URL uses the same
        // config-or-fallback rule with its own key.
        ViewClickUtil.setOnLoginRequiredClickListener(view?.findViewById<RelativeLayout>(R.id.searchBtn), mContext, object : ViewClickUtil.ClickAction {
            override fun perform() {
                val confVo = AppConfig.factory.getConfig("youzanSearchUrl")
                val url = confVo?.value.let {
                    when {
                        TextUtils.isEmpty(it) -> AppConfig.factory.getSearchUrl()
                        else -> it.orEmpty()
                    }
                }
                KtWebAct.LAUNCHER.launch(mContext, KtWebEntity().apply { this.url = url })
            }

        })


        // Both buttons share one toggle. The action depends on `expanded`, not on which button was
        // tapped.
        ViewClickUtil.setOnDebouncedClickListeners(arrayOf(
                view?.findViewById<ImageView>(R.id.tagMore),
                view?.findViewById<ImageView>(R.id.tagMoreClose)),
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        when (!isExpanded()) {
                            true -> expandTags()
                            false -> collapseTags()
                        }
                    }
                }
        )
    }

    /**
     * Four grid columns. This must run after the view exists, and before loadTags, which writes
     * into tagAdapter.
     */
    private fun setupTagRecycler() {
        val context = mContext
        val layoutManager = GridLayoutManager(context, 4)
        view?.findViewById<RecyclerView>(R.id.tabRecyclerView)?.layoutManager = layoutManager
        tagAdapter = TagAdapter(context)
        view?.findViewById<RecyclerView>(R.id.tabRecyclerView)?.adapter = tagAdapter
        view?.findViewById<RecyclerView>(R.id.tabRecyclerView)?.addItemDecoration(FourColumnDecoration())
    }

    /**
     * 显示覆盖层
     *
     */
    private fun showTabLayoutCover() {
        // The cover is shown only when the tab strip's fade-out ends, so the strip stays visible
        // during the fade.
        val ltAnim = fadeOutAnim
        view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).startAnimation(ltAnim)
        ltAnim.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                ViewUtils.showView(view?.findViewById<View>(R.id.tabLayoutCover))
            }
        })
    }

    /**
     * 显示tab条，隐藏覆盖层
     *
     */
    private fun showTabLayout() {
        // Hides the cover at once, then fades the tab strip back in from 0 to 1.
        ViewUtils.hideView(view?.findViewById<View>(R.id.tabLayoutCover))
        val ltAnim = fadeInAnim
        view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).startAnimation(ltAnim)
    }

    /**
     * 把展开按钮切换到关闭按钮
     *
     */
    private fun switchToCloseButton() {
        // The open button dims to 0.3 and is hidden when that ends. 100 ms after starting, the
        // close button appears and fades in, so the two transitions overlap.
        view!!.findViewById<ImageView>(R.id.tagMore).startAnimation(dimAnim)
        dimAnim.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                view!!.findViewById<ImageView>(R.id.tagMore).clearAnimation()
                ViewUtils.hideView(view?.findViewById<ImageView>(R.id.tagMore))
            }
        })

        view!!.findViewById<ImageView>(R.id.tagMore).postDelayed(object : Runnable {
            override fun run() {
                ViewUtils.showView(view?.findViewById<ImageView>(R.id.tagMoreClose))
                view!!.findViewById<ImageView>(R.id.tagMoreClose).startAnimation(getFadeInAnim())
            }
        }, 100)
    }

    /**
     * 把关闭按钮切换到展开按钮
     *
     */
    private fun switchToOpenButton() {
        // Mirror of switchToCloseButton: the close button dims and hides, and the open button
        // returns after 100 ms.
        view!!.findViewById<ImageView>(R.id.tagMoreClose).startAnimation(dimAnim)
        dimAnim.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                view!!.findViewById<ImageView>(R.id.tagMoreClose).clearAnimation()
                ViewUtils.hideView(view?.findViewById<ImageView>(R.id.tagMoreClose))
            }
        })

        view!!.findViewById<ImageView>(R.id.tagMoreClose).postDelayed(object : Runnable {
            override fun run() {
                ViewUtils.showView(view?.findViewById<ImageView>(R.id.tagMore))
                view!!.findViewById<ImageView>(R.id.tagMore).startAnimation(getFadeInAnim())
            }
        }, 100)
    }

    /**
     * 隐藏tag列表
     *
     */
    private fun hideTagList() {
        // Clearing first stops any slide-in still running. The grid stays visible while sliding
        // and is hidden only when the slide-out ends.
        view!!.findViewById<RecyclerView>(R.id.tabRecyclerView).clearAnimation()
        view!!.findViewById<RecyclerView>(R.id.tabRecyclerView).startAnimation(slideOutAnim)
        slideOutAnim.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                view!!.findViewById<RecyclerView>(R.id.tabRecyclerView).clearAnimation()
                ViewUtils.hideView(view?.findViewById<RecyclerView>(R.id.tabRecyclerView))
            }
        })
    }

    /**
     * Order matters: the grid adapter and listeners exist before the asynchronous load can call
     * back.
     */
    override fun initViews() {
        super.initViews()
        setupTagRecycler()
        bindClickListeners()
        loadTags()
    }

    fun loadTags() {
        // A null or empty result, or one arriving when the view is gone, changes nothing, so
        // earlier tabs stay.
        MallHelper.loadRecommendTree(TagUsage.HOME_MALL, object : ErrorHandlingSubscriber<List<TagTreeVo>>() {
            override fun onSuccess(them: List<TagTreeVo>?) {
                if (them?.isNotEmpty() == true && view != null) {
                    tagList = them
                    tabTitles = buildTagNames()

                    // Clearing first keeps a repeated load from appending a second set of
                    // fragments.
                    fragments.clear()
                    addFragments()

                    // The view was checked above, so a response after the view is destroyed is ignored.
                    view!!.findViewById<ViewPager>(R.id.viewPager).adapter = FragmentsPagerAdapter(childFragmentManager)
                    view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(view!!.findViewById(R.id.viewPager), tabTitles)

                    view!!.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

                        override fun onPageSelected(position: Int) {
                            // Page 0 has no tag. For page p ≥ 1 the tag at p - 1 is used; e.g.
                            // page 2 → tagList[1] → fragments[2].selectTab. The size check keeps
                            // that index in range, and any exception, such as a failed cast, is
                            // ignored.
                            if (position == 0 )
                                return;

                            tagList?.let {
                                try {
                                    if (it.size > position - 1) {
                                        val fragment = fragments[position] as KtProductDetailParentFragment

                                        fragment.selectTab(it[position - 1])

                                    }
                                } catch (e: Exception) {
                                    // 忽略异常
                                }
                            }
                        }
                    })

                    // Gives the grid the same titles, so a tapped grid cell selects the tab at the
                    // same index.
                    tagAdapter?.replaceData(tabTitles.asList())
                }
            }
        })
    }

    /**
     * Returns restoreAnim (0.3 → 1), not fadeInAnim (0 → 1). The buttons therefore fade in from
     * their dimmed level.
     */
    fun getFadeInAnim(): AlphaAnimation {
        return restoreAnim
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    /**
     * Sets the flag first, then restores the tab strip, swaps the buttons and slides the grid out.
     * expandTags runs the reverse of each step.
     */
    fun collapseTags() {
        expanded = false
        showTabLayout()
        switchToOpenButton()
        hideTagList()
    }

    fun expandTags() {
        expanded = true
        showTabLayoutCover()
        switchToCloseButton()
        showTagList()
    }

    /**
     * Makes the grid visible before the slide-in starts, so it is seen moving from -1 into place.
     */
    fun showTagList() {
        view!!.findViewById<RecyclerView>(R.id.tabRecyclerView).clearAnimation()
        ViewUtils.showView(view?.findViewById<RecyclerView>(R.id.tabRecyclerView))
        view!!.findViewById<RecyclerView>(R.id.tabRecyclerView).startAnimation(slideInAnim)
    }

    override fun getLayoutId(): Int = R.layout.fragment_product

    /**
     * Only delegates to the base class; no animations or listeners are cleared here.
     */
    override fun onDestroyView() {

        super.onDestroyView()
    }
}
