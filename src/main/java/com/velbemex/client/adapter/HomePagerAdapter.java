/*
 * Supplies three home pages to a ViewPager. The position picks both the fragment and its tab
 * title, so TITLES and the switch in getItem must stay in the same order.
 */
package com.velbemex.client.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import androidx.legacy.app.FragmentStatePagerAdapter;

import com.velbemex.client.ui.fragment.LatestFragment;
import com.velbemex.client.ui.fragment.RecommendFragment;
import com.velbemex.client.ui.fragment.RecommendNewFragment;

/**
 * Pages of the older home screen: recommended pins, the home feed (the page it opens on) and the
 * latest pins.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private static final String[] TITLES = {"推荐", "首页", "最新"};

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made each time the pager asks. Every position past 1 gets
        // LatestFragment, and with three titles that is only position 2.
        switch (position) {
            case 0:
                return new RecommendFragment();
            case 1:
                return new RecommendNewFragment();
            default:
                return new LatestFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
