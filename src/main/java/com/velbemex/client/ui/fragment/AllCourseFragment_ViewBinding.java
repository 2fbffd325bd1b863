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
import butterknife.b.c_2;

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

    target.recyclerView = c_2.c(source, R.id.fragment_course_container, "field 'recyclerView'", RecyclerView.class);
    target.titleBar = c_2.c(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.leftPlayIcon = c_2.c(source, R.id.leftPlayIcon, "field 'leftPlayIcon'", ImageView.class);
    target.myCourse = c_2.c(source, R.id.myCourse, "field 'myCourse'", TextView.class);
    // sliderWrapper is declared as a plain View, so it is bound without the class argument the
    // other fields pass.
    target.sliderWrapper = c_2.a(source, R.id.sliderWrapper, "field 'sliderWrapper'");
    target.sliderLayout = c_2.c(source, R.id.sliderLayout, "field 'sliderLayout'", SliderLayout.class);
    target.customIndicator = c_2.c(source, R.id.custom_indicator, "field 'customIndicator'", PagerIndicator.class);
    target.gridLayout = c_2.c(source, R.id.grid_layout, "field 'gridLayout'", GridLayout.class);
    target.headerViewPager = c_2.c(source, R.id.headerViewPager, "field 'headerViewPager'", HeaderViewPager.class);
    target.swipeRefreshLayout = c_2.c(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AllCourseFragment target = this.target;
    // target is cleared on the first call, so unbind can run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views once it is unbound.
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
