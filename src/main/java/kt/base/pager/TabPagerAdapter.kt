/*
 * Pager adapter over fragment and tab-title lists matched by index; tabs needs at least as many
 * entries as fragments.
 */
package kt.base.pager

import android.app.Fragment
import android.app.FragmentManager
import androidx.legacy.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class TabPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val tabs: List<String>) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // One fixed tab title is shown under a different label.
        if ("推荐" == tabs[position]) return "精选"
        return tabs[position]
    }

    /**
     * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
