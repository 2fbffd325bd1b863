/*
 * Looks up the optional parent view for every popup, clears it on unbind, and is the super call
 * that each subclass binding makes last.
 */
package com.velbemex.client.widget.pop.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.R;

import butterknife.Unbinder;

public class BasePopWindow_ViewBinding implements Unbinder {
  private BasePopWindow target;

  @UiThread
  public BasePopWindow_ViewBinding(BasePopWindow target, View source) {
    this.target = target;

    // A plain findViewById matches the @Nullable field: a layout without this id just leaves
    // parent null.
    target.parent = source.findViewById(R.id.parent);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePopWindow target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
  }
}
