/*
 * Connects TagResultActivity's recyclerView and title fields and two clicks, back and share, to
 * views inside the source view. unbind nulls the fields and removes both click listeners. Each
 * lookup requires the view to exist and have the expected type.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class TagResultActivity_ViewBinding implements Unbinder {
  private TagResultActivity target;

  private View backView;

  private View shareView;

  @UiThread
  public TagResultActivity_ViewBinding(final TagResultActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_tag_result_container, "field 'recyclerView'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.activity_tag_result_title, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tag_result_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // The same local is reused for the share view, and it is kept in shareView so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.activity_tag_result_share, "method 'onShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TagResultActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textView = null;

    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
