/*
 * Connects WelcomeActivity's bound fields to views found under the given source view and sends
 * jump_over clicks, through a debouncing listener, to jumpOver. The constructor runs when
 * ButterKnife binds the activity. unbind clears every field and detaches the click listener.
 * Because it also nulls target, a second unbind throws IllegalStateException.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own field has been cleared.
   */
  private View jumpOverView;

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.welcomeImage1 = Utils.findRequiredViewAsType(source, R.id.welcome_image_1, "field 'welcomeImage1'", ImageView.class);
    target.welcomeImage2 = Utils.findRequiredViewAsType(source, R.id.welcome_image_2, "field 'welcomeImage2'", ImageView.class);
    target.dailyMemoImage = Utils.findRequiredViewAsType(source, R.id.daily_memo, "field 'dailyMemoImage'", ImageView.class);
    // The jump_over view is looked up once and serves both as the jumpOverDailyMemo field and as
    // the click source for jumpOver.
    view = Utils.findRequiredView(source, R.id.jump_over, "field 'jumpOverDailyMemo' and method 'jumpOver'");
    target.jumpOverDailyMemo = Utils.castView(view, R.id.jump_over, "field 'jumpOverDailyMemo'", TextView.class);
    jumpOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpOver();
      }
    });
    target.ringProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'ringProgressBar'", RingProgressBar.class);
    target.jumpDetailDailyMemo = Utils.findRequiredViewAsType(source, R.id.jump_detail, "field 'jumpDetailDailyMemo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // Fails on a second call because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeImage1 = null;
    target.welcomeImage2 = null;
    target.dailyMemoImage = null;
    target.jumpOverDailyMemo = null;
    target.ringProgressBar = null;
    target.jumpDetailDailyMemo = null;

    jumpOverView.setOnClickListener(null);
    jumpOverView = null;
  }
}
