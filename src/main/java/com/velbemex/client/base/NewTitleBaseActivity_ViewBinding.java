/*
 * ButterKnife binding for NewTitleBaseActivity. The constructor looks up the optional title bar
 * inside the given view, and unbind clears that field and may run only once.
 */
package com.velbemex.client.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.TitleBar;

public class NewTitleBaseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private NewTitleBaseActivity target;

  @UiThread
  public NewTitleBaseActivity_ViewBinding(NewTitleBaseActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTitleBaseActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;



    target.mTitleBar = null;
  }
}
