/*
 * Pager adapter that serves a list of fragments and a parallel list of tab titles, both indexed by
 * page position. The page count comes from the fragment list alone, so the title list must be at
 * least as long or getPageTitle throws.
 */
package kt.beldario.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentTabPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public FragmentTabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
    /**
     * Arrays.asList returns a fixed-size view of the array, so titles cannot be added to or
     * removed from it afterwards.
     */
    public FragmentTabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        this(fm, fragments, Arrays.asList(titles));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
