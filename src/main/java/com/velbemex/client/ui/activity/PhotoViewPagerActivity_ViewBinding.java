/*
 * Binds PhotoViewPagerActivity's pager, indicators, save button, print bar and help link from a
 * source view. The save button, help link and print bar each get a debounced click listener that
 * calls savePhoto, showDownLoadPop or printByCloud. The binding keeps its own references to those
 * three views so that unbind can detach their listeners after the activity fields are cleared.
 * unbind nulls all seven fields and may run only once; a second call throws IllegalStateException.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class PhotoViewPagerActivity_ViewBinding implements Unbinder {
  private PhotoViewPagerActivity target;

  private View viewSavePhoto;

  private View viewHowDownLoad;

  private View viewEvlaTra;

  @UiThread
  public PhotoViewPagerActivity_ViewBinding(final PhotoViewPagerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has the wrong class, so the layout must
    // contain every id here, including bottomView and digitalIndicator, which only the cloud-print
    // mode shows.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.savePhoto, "field 'mSaveBtn' and method 'savePhoto'");
    target.mSaveBtn = Utils.castView(view, R.id.savePhoto, "field 'mSaveBtn'", ImageView.class);
    viewSavePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.savePhoto();
      }
    });
    target.mEvlaTraView = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'mEvlaTraView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.howDownLoad, "field 'mHowDownLoad' and method 'showDownLoadPop'");
    target.mHowDownLoad = Utils.castView(view, R.id.howDownLoad, "field 'mHowDownLoad'", LinearLayout.class);
    viewHowDownLoad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDownLoadPop();
      }
    });
    target.mDigitalIndicator = Utils.findRequiredViewAsType(source, R.id.digitalIndicator, "field 'mDigitalIndicator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.evlaTra, "field 'mEvlaTra' and method 'printByCloud'");
    target.mEvlaTra = Utils.castView(view, R.id.evlaTra, "field 'mEvlaTra'", LinearLayout.class);
    viewEvlaTra = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.printByCloud();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target right away makes a repeated unbind fail at the check above instead of on
    // views that were already released.
    this.target = null;

    target.mPager = null;
    // This clears whichever view mIndicator holds, which in cloud-print mode is the digital
    // indicator that onCreate swapped in.
    target.mIndicator = null;
    target.mSaveBtn = null;
    target.mEvlaTraView = null;
    target.mHowDownLoad = null;
    target.mDigitalIndicator = null;
    target.mEvlaTra = null;

    // Listeners are detached through the binding's own references because the matching activity
    // fields were nulled just above.
    viewSavePhoto.setOnClickListener(null);
    viewSavePhoto = null;
    viewHowDownLoad.setOnClickListener(null);
    viewHowDownLoad = null;
    viewEvlaTra.setOnClickListener(null);
    viewEvlaTra = null;
  }
}
