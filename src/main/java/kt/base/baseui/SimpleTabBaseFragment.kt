/*
 * Hosts a tab strip over a ViewPager of platform fragments, shown through a child fragment
 * manager. initViews runs onPrepare, the abstract setupTabs, setupViewPager and onSetupAfter, in
 * that order. setupViewPager takes titles and fragments from the create methods and binds the
 * pager, adapter and tab layout only when both are non-empty. Views are found through a per-id
 * cache that is cleared in onDestroyView.
 */
package kt.base.baseui

import android.app.Fragment
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import com.flyco.tablayout.SlidingTabLayout
import com.velbemex.client.R
import com.velbemex.client.adapter.TitledFragmentAdapter
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import java.util.ArrayList
import java.util.HashMap

abstract class SimpleTabBaseFragment : SimpleBaseFragment(), ViewPager.OnPageChangeListener {

    companion object TabStyler {

        /**
         * Changes the layout only when highlight is true: a fixed selected-text color, 37dp
         * height, zero top and bottom margins, and an indicator of height 2 with no margins. The
         * cast needs the tab layout's parent to give margin layout params.
         */
        fun styleTabLayout(tablayout: SlidingTabLayout, highlight: Boolean) {
            if (highlight) {
                tablayout.setTextSelectColor(Color.parseColor("#E4C774"))
                val params = tablayout.layoutParams as ViewGroup.MarginLayoutParams
                params.height = ConvertUtils.dp2px(37f)
                params.bottomMargin = 0
                params.topMargin = 0
                tablayout.layoutParams = params
                tablayout.setIndicatorHeight(2f)
                tablayout.setIndicatorMargin(0f,0f,0f,0f)
            }
        }
    }

    private var pagerAdapter: TitledFragmentAdapter? = null
    private var titles: Array<String>? = null
    private var fragments: ArrayList<Fragment>? = null
    private var viewCache: HashMap<Int, View>? = null

    override fun getLayoutId(): Int {
        return R.layout.component_fragment_tab_viewpage
    }

    /**
     * init view logic
     */
    override fun initViews() {
        onPrepare()
        setupTabs()
        setupViewPager()
        onSetupAfter()
    }

    /**
     * builds the pager adapter and binds the tab layout
     * when both titles and fragments are present
     */
    open fun setupViewPager() {

        titles = createTitles()
        fragments = createFragments()

        if (ViewFormatUtils.allNotEmpty(titles, fragments)) {
            // The page limit below equals the page count, which keeps every page alive; for
            // example, three titles give a limit of 3. The non-null casts need both viewPager and
            // slidingTabLayout in the layout.
            pagerAdapter = TitledFragmentAdapter(getChildFragmentManager(), fragments, titles)
            (findViewCached(R.id.viewPager) as ViewPager).offscreenPageLimit = getPageCount()
            (findViewCached(R.id.viewPager) as ViewPager).setAdapter(pagerAdapter)
            (findViewCached(R.id.slidingTabLayout) as SlidingTabLayout).setViewPager(findViewCached(R.id.viewPager) as ViewPager?)
            (findViewCached(R.id.viewPager) as ViewPager).addOnPageChangeListener(this)
        }
    }

    open fun getPageCount(): Int {
        return if (titles != null) titles!!.size else 1
    }

    /**
     * Needs viewPager in the layout, since a missing view fails the non-null cast.
     */
    open fun setCurrentPage(pageIndex: Int) {
        (findViewCached(R.id.viewPager) as ViewPager).setCurrentItem(pageIndex)
    }

    /**
     * customize somethings need to init here
     *
     */
    open fun onPrepare() {  }

    open fun createFragments(): java.util.ArrayList<Fragment>? {
        return null
    }

    open fun createTitles(): Array<String>? {
        return null
    }


    abstract fun setupTabs()

    /**
     * up to you to manipulate tabLayout & viewpage
     */
    open fun onSetupAfter() {}

    fun attachTabMarker(marker: TabPageMarker) {}

    open fun findViewCached(layoutd: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(layoutd)
        if (view == null) {
            view = getView()?.findViewById(layoutd) ?: return null
            viewCache!!.put(layoutd, view)
        }

        return view
    }


    open fun clearViewCache() {
        viewCache?.clear()
    }



    /**
     * The pager listener is registered only when setupViewPager binds an adapter, so these empty
     * hooks fire only then.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * Views cached from this hierarchy are dropped so that lookups after recreation find the new
     * ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
