/*
 * Connects a HeaderViewHolder to the views of its inflated row. The constructor looks up the
 * carousel container and the header layout by id and stores them on the holder. It then attaches
 * debounced click listeners to four category views, each forwarding to one of the holder's click
 * methods. Those four views are kept in this binding's own fields so that unbind can detach their
 * listeners later. unbind works only once: it nulls the target reference first, so a second call
 * throws IllegalStateException.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class HomeComplexRecyclerViewAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private HomeComplexRecyclerViewAdapter.HeaderViewHolder target;

  /**
   * Kept only so unbind can remove this view's listener, because the holder has no field for the
   * env button.
   */
  private View envView;

  private View cornerView;

  private View weidianView;

  private View allCategoryView;

  public HomeComplexRecyclerViewAdapter$HeaderViewHolder_ViewBinding(final HomeComplexRecyclerViewAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the row, so a layout that lacks any of
    // these ids fails while binding rather than on the first click.
    target.carouselview = Utils.findRequiredViewAsType(source, R.id.carouselview, "field 'carouselview'", RelativeLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cate_env, "method 'clickEnv'");
    envView = view;
    // The debounced listener drops taps that come too close after one already handled, which keeps
    // a double tap from opening the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEnv();
      }
    });
    view = Utils.findRequiredView(source, R.id.cate_corner, "method 'clickCorner'");
    cornerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCorner();
      }
    });
    view = Utils.findRequiredView(source, R.id.cate_weidian, "method 'clickWeidian'");
    weidianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeidian();
      }
    });
    view = Utils.findRequiredView(source, R.id.cate_all_category, "method 'clickAllCategory'");
    allCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAllCategory();
      }
    });
  }

  @Override
  public void unbind() {
    HomeComplexRecyclerViewAdapter.HeaderViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // views that were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carouselview = null;
    target.headerLayout = null;

    // The listeners are removed through this binding's own references, so this works even though
    // the holder's fields were nulled above.
    envView.setOnClickListener(null);
    envView = null;
    cornerView.setOnClickListener(null);
    cornerView = null;
    weidianView.setOnClickListener(null);
    weidianView = null;
    allCategoryView.setOnClickListener(null);
    allCategoryView = null;
  }
}
