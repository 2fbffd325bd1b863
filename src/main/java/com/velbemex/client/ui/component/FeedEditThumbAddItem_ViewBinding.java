package com.velbemex.client.ui.component;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class FeedEditThumbAddItem_ViewBinding implements Unbinder {
  private FeedEditThumbAddItem target;

  @UiThread
  public FeedEditThumbAddItem_ViewBinding(FeedEditThumbAddItem target) {
    this(target, target);
  }

  @UiThread
  public FeedEditThumbAddItem_ViewBinding(FeedEditThumbAddItem target, View source) {
    // The item binds no view and no listener, so only the target is kept.
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
