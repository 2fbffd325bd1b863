/*
 * Exposes the root LinearLayout of its layout; the layout declares no variables, so this one view
 * reference is the only state.
 */
package com.velbemex.client.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WealRootBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  protected WealRootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
