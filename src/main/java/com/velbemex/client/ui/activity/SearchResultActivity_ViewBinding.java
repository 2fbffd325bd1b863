/*
 * Binds SearchResultActivity's eight view fields to views found by id under the given root; this
 * is the binding that ButterKnife.bind(this) in onCreate uses. unbind nulls the same eight fields
 * again.
 */
package com.velbemex.client.ui.activity;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.velbemex.client.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when the id is missing or the view
    // has another type, so a layout change breaks here at bind time rather than later.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.search_result2_header_back, "field 'mBack'", ImageView.class);
    target.mHeaderInput = Utils.findRequiredViewAsType(source, R.id.id_composite_input, "field 'mHeaderInput'", RelativeLayout.class);
    target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIcon'", ImageView.class);
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'mSearchInput'", EditText.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mShare'", ImageView.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'mClear'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_search_result2, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_search_result2_container, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, every bound field is null; code that runs later must check for that, as
    // onEvent(PageSelectedEvent) does for mSearchInput.
    target.mBack = null;
    target.mHeaderInput = null;
    target.mSearchIcon = null;
    target.mSearchInput = null;
    target.mShare = null;
    target.mClear = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
