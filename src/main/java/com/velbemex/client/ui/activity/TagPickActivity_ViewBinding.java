/*
 * Connects TagPickActivity's recyclerView field and its back() click, which sits on the finish
 * view, to views inside the source view, and releases both in unbind.
 */
package com.velbemex.client.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class TagPickActivity_ViewBinding implements Unbinder {
  private TagPickActivity target;

  private View finishView;

  @UiThread
  public TagPickActivity_ViewBinding(final TagPickActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.select_tag_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Clicks on the finish view go through back(), so returning the selection follows the
    // onBackPressed rules.
    view = Utils.findRequiredView(source, R.id.tag_pick_finish, "method 'back'");
    finishView = view;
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
    TagPickActivity target = this.target;
    // unbind can run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
