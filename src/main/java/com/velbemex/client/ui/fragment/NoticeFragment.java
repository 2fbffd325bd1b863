/*
 * Shows notices as tabbed pages. onCreateView inflates the layout, binds views with ButterKnife,
 * attaches a NoticePagerAdapter built on the child fragment manager to the ViewPager, and links
 * the tab strip to it; onDestroyView releases the bindings.
 */
package com.velbemex.client.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.astuetz.PagerSlidingTabStrip;
import com.velbemex.client.R;
import com.velbemex.client.adapter.NoticePagerAdapter;
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment;

@Deprecated
public class NoticeFragment extends BaseFragment {
    @BindView(R.id.fragment_notice_viewpager)
    ViewPager viewPager;
    @BindView(R.id.fragment_notice_tabs)
    PagerSlidingTabStrip tabStrip;
    private Unbinder unbinder;
    private FragmentStatePagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        // Binding has to happen before viewPager and tabStrip are used below, because they are
        // null until then.
        unbinder = ButterKnife.bind(this, view);
        pagerAdapter = new NoticePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tab strip reads its tabs from the pager, so the adapter is set first.
        tabStrip.setViewPager(viewPager);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so they cannot be used once the view is destroyed.
        unbinder.unbind();
    }
}
