/*
 * Binder that ButterKnife uses for AllCourseFragment: the constructor looks up each of the ten
 * view fields in source by id and assigns it, and unbind nulls all ten and drops the target.
 */
package com.velbemex.client.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.velbemex.client.R;
import com.velbemex.client.widget.TitleBar;
import com.lzy.widget.HeaderViewPager;

public class AllCourseFragment_ViewBinding implements Unbinder {
  private AllCourseFragment target;

  @UiThread
  public AllCourseFragment_ViewBinding(AllCourseFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the inflated layout or the view is not of the
    // listed type, so the fragment's layout must contain all of them.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_course_container, "field 'recyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.leftPlayIcon = Utils.findRequiredViewAsType(source, R.id.leftPlayIcon, "field 'leftPlayIcon'", ImageView.class);
    target.myCourse = Utils.findRequiredViewAsType(source, R.id.myCourse, "field 'myCourse'", TextView.class);
    // sliderWrapper is a plain View, so the untyped lookup is enough and no type is checked.
    target.sliderWrapper = Utils.findRequiredView(source, R.id.sliderWrapper, "field 'sliderWrapper'");
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.sliderLayout, "field 'sliderLayout'", SliderLayout.class);
    target.customIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'customIndicator'", PagerIndicator.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout, "field 'gridLayout'", GridLayout.class);
    target.headerViewPager = Utils.findRequiredViewAsType(source, R.id.headerViewPager, "field 'headerViewPager'", HeaderViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AllCourseFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code touching them, such as
    // showCategoryTabs or onRefresh, must not run past unbind.
    target.recyclerView = null;
    target.titleBar = null;
    target.leftPlayIcon = null;
    target.myCourse = null;
    target.sliderWrapper = null;
    target.sliderLayout = null;
    target.customIndicator = null;
    target.gridLayout = null;
    target.headerViewPager = null;
    target.swipeRefreshLayout = null;
  }
}
