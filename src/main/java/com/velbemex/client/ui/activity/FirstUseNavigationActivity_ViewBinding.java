/*
 * Looks up the pager, the skip text and the open-app image of the first-use layout and stores them
 * in the activity's fields, then nulls them on unbind. Each lookup throws if the id is missing
 * from source or the view has the wrong type.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class FirstUseNavigationActivity_ViewBinding implements Unbinder {
  private FirstUseNavigationActivity target;

  @UiThread
  public FirstUseNavigationActivity_ViewBinding(FirstUseNavigationActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.navigation_view_pager, "field 'mViewPager'", ViewPager.class);
    target.introSkipTextView = Utils.findRequiredViewAsType(source, R.id.intro_skip, "field 'introSkipTextView'", TextView.class);
    target.indicatorImageView2 = Utils.findRequiredViewAsType(source, R.id.intro_open_app, "field 'indicatorImageView2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstUseNavigationActivity target = this.target;
    // A null target marks a binding that was already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.introSkipTextView = null;
    target.indicatorImageView2 = null;
  }
}
