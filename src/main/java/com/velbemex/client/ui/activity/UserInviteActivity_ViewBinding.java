/*
 * Binds UserInviteActivity's title, banner container, image and share button, and wires four click
 * targets: the image and the static text both call clickMall, the share button calls onShare, and
 * the back view calls back. unbind clears the four fields and the four listeners and can run once;
 * a repeated call throws IllegalStateException.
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

public class UserInviteActivity_ViewBinding implements Unbinder {
  private UserInviteActivity target;

  /**
   * Each saved view matches one listener set in the constructor, so unbind can remove it after the
   * activity fields are nulled.
   */
  private View staticImgView;

  private View shareButtonView;

  private View staticTextView;

  private View backView;

  @UiThread
  public UserInviteActivity_ViewBinding(final UserInviteActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'title'", TextView.class);
    // Needs no cast, because the activity field is a plain View.
    target.layoutPart = Utils.findRequiredView(source, R.id.layout_part, "field 'layoutPart'");
    view = Utils.findRequiredView(source, R.id.static_img, "field 'staticImg' and method 'clickMall'");
    target.staticImg = Utils.castView(view, R.id.static_img, "field 'staticImg'", ImageView.class);
    staticImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMall();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'onShare'");
    target.shareButton = Utils.castView(view, R.id.share_button, "field 'shareButton'", ImageView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare();
      }
    });
    // The text view has no activity field; it is bound only so that taps on it reach clickMall,
    // like taps on the image.
    view = Utils.findRequiredView(source, R.id.static_text, "method 'clickMall'");
    staticTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMall();
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_action_bar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInviteActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.layoutPart = null;
    target.staticImg = null;
    target.shareButton = null;

    staticImgView.setOnClickListener(null);
    staticImgView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    staticTextView.setOnClickListener(null);
    staticTextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
