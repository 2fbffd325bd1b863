/*
 * Binds a PublishNoticeFragment's view fields and two click handlers to views found under a source
 * view, and releases them again. The constructor looks up six required views by id into the
 * target's fields, then finds two clickable views, keeps them, and attaches listeners that call
 * the target's clickLogin and clickFollowMore. unbind may run once; it nulls the fields and
 * detaches both listeners.
 */
package com.velbemex.client.ui.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class PublishNoticeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private PublishNoticeFragment target;

  /**
   * Kept only so unbind can remove its listener.
   */
  private View clickLoginView;

  private View followMoreView;

  public PublishNoticeFragment_ViewBinding(final PublishNoticeFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not this type; the quoted text names the field in
    // that error.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_notice_publish_layout, "field 'frameLayout'", FrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_notice_publish_swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_notice_publish_container, "field 'recyclerView'", RecyclerView.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", RelativeLayout.class);
    target.followMoreLayout = Utils.findRequiredViewAsType(source, R.id.follow_more_layout, "field 'followMoreLayout'", LinearLayout.class);
    target.toTopButton = Utils.findRequiredViewAsType(source, R.id.fragment_notice_publish_btn_toTop, "field 'toTopButton'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.click_login, "method 'clickLogin'");
    clickLoginView = view;
    // The debouncing listener drops clicks arriving before it re-enables, so a quick double tap
    // calls clickLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_more, "method 'clickFollowMore'");
    followMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickFollowMore();
      }
    });
  }

  @Override
  public void unbind() {
    PublishNoticeFragment target = this.target;
    // A second unbind fails here instead of touching views whose references are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.loginLayout = null;
    target.followMoreLayout = null;
    target.toTopButton = null;

    // Removing the listeners drops the anonymous classes' hold on the target, so these views no
    // longer keep the fragment reachable.
    clickLoginView.setOnClickListener(null);
    clickLoginView = null;
    followMoreView.setOnClickListener(null);
    followMoreView = null;
  }
}
