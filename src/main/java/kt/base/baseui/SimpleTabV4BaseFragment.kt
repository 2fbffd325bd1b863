/*
 * Hosts a tab strip over a ViewPager of AndroidX fragments. initViews runs onPrepare, the abstract
 * setupTabs, initTabData and onSetupAfter. initTabData stores the created titles and fragments and
 * then calls setupViewPager, which binds the pager, adapter and tabs only when both are non-empty.
 * Pages are added through getFragmentManager(), and views are found through a per-id cache that is
 * cleared in onDestroyView.
 */
package kt.base.baseui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import com.flyco.tablayout.SlidingTabLayout
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.beldario.adapter.pager.FragmentTabPagerAdapter
import java.util.ArrayList
import java.util.HashMap

abstract class SimpleTabV4BaseFragment : SimpleBaseV4Fragment(), ViewPager.OnPageChangeListener {

    companion object TabV4Styler {

        /**
         * Applies the fixed style unconditionally: indicator color, 37dp height, zero vertical
         * margins, and an indicator of height 2 with no margins. The parent must give margin
         * layout params, or the cast fails.
         */
        fun styleTabLayout(tablayout: SlidingTabLayout){

            tablayout.setIndicatorColor(Color.parseColor("#E84653"))
            val params = tablayout.layoutParams as ViewGroup.MarginLayoutParams
            params.height = ConvertUtils.dp2px(37f)
            params.bottomMargin = 0
            params.topMargin = 0
            tablayout.layoutParams = params
            tablayout.setIndicatorHeight(2f)
            tablayout.setIndicatorMargin(0f,0f,0f,0f)

        }
    }

    private var pagerAdapter: FragmentTabPagerAdapter? = null
    private var titles: Array<String>? = null
    private var fragments: ArrayList<Fragment>? = null
    private var viewCache4: HashMap<Int, View>? = null

    override fun getLayoutId(): Int {
        return R.layout.component_fragment_tab_viewpage
    }

    /**
     * init view logic
     */
    override fun initViews() {
        onPrepare()
        setupTabs()
        initTabData()
        onSetupAfter()
    }

    /**
     * builds the pager adapter and binds the tab layout
     * when both titles and fragments are present
     */
    fun setupViewPager() {

        // Reads the titles and fragments fields rather than creating them, so it binds something
        // only after initTabData or a subclass has set them. The page limit equals the title
        // count, which keeps every page alive.
        if (ViewFormatUtils.allNotEmpty(titles, fragments)) {
            pagerAdapter = FragmentTabPagerAdapter(getFragmentManager(), fragments, titles)
            (findViewCached(R.id.viewPager) as ViewPager).offscreenPageLimit = getPageCount()
            (findViewCached(R.id.viewPager) as ViewPager).setAdapter(pagerAdapter)
            (findViewCached(R.id.slidingTabLayout) as SlidingTabLayout).setViewPager(findViewCached(R.id.viewPager) as ViewPager?)
            (findViewCached(R.id.viewPager) as ViewPager).addOnPageChangeListener(this)
        }
    }

    /**
     * init tabdata then it performs following operation as
     * fragment initialize <..set up viewpage <..tablayout bind
     */
    open fun initTabData() {
        // Order matters: both fields must be set before setupViewPager reads them.
        titles = createTitles()
        fragments = createFragments()
        setupViewPager()
    }

    open fun getPageCount(): Int {
        return if (titles != null) titles!!.size else 1
    }




    /**
     * Returns the list built in initTabData; it is null before that runs or when createFragments
     * returns null.
     */
    protected fun getFragments(): ArrayList<Fragment>? {
        return fragments
    }

    /**
     * Needs viewPager in the layout, since a missing view fails the non-null cast.
     */
    open fun setCurrentPage(pageIndex: Int) {

        (findViewCached(R.id.viewPager) as ViewPager).setCurrentItem(pageIndex)

    }


    abstract fun setupTabs()

    /**
     * up to you to manipulate tabLayout & viewpage
     */
    open fun onSetupAfter() {
    }

    open fun findViewCached(layoutd: Int): View? {
        if (viewCache4 == null) {
            viewCache4 = HashMap()
        }
        var view: View? = viewCache4!!.get(layoutd)
        if (view == null) {
            view = getView()?.findViewById(layoutd) ?: return null
            viewCache4!!.put(layoutd, view)
        }

        return view
    }


     /**
      * Overrides the base class's clearViewCache and clears only this class's cache.
      */
     override fun clearViewCache() {
        viewCache4?.clear()
    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }


    open fun onPrepare() {}

    open fun createFragments(): java.util.ArrayList<Fragment>? {
        return null
    }

    open fun createTitles(): Array<String>? {
        return null
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
