/*
 * Wires a header view holder to its layout. The constructor fills ten holder fields, five count
 * text views and five count container layouts, and gives five section layouts debounced click
 * listeners that call the holder's matching click methods. The clicked views are kept on this
 * binding, not on the holder, so unbind can detach their listeners later. Unbind nulls the
 * holder's fields and listeners once; calling it again throws.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class MyNoticeListAdapter$NoticeHeaderViewHolder_ViewBinding implements Unbinder {
  private MyNoticeListAdapter.NoticeHeaderViewHolder target;

  /**
   * The holder gets only the click callback, not the tapped view, so the view is held here for
   * unbind to remove its listener.
   */
  private View pinLayoutView;

  private View commentLayoutView;

  private View likeLayoutView;

  private View systemLayoutView;

  private View orderLayoutView;

  @UiThread
  public MyNoticeListAdapter$NoticeHeaderViewHolder_ViewBinding(
      final MyNoticeListAdapter.NoticeHeaderViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another class, naming the field in
    // the message, so a layout mismatch fails at bind time instead of later on a null.
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.news_like_count, "field 'likeCount'", TextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.news_comment_count, "field 'commentCount'", TextView.class);
    target.pinCount = Utils.findRequiredViewAsType(source, R.id.news_pin_count, "field 'pinCount'", TextView.class);
    target.systemCount = Utils.findRequiredViewAsType(source, R.id.news_system_count, "field 'systemCount'", TextView.class);
    target.orderCount = Utils.findRequiredViewAsType(source, R.id.news_order_count, "field 'orderCount'", TextView.class);
    target.likeCountLayout = Utils.findRequiredViewAsType(source, R.id.news_like_count_layout, "field 'likeCountLayout'", FrameLayout.class);
    target.commentCountLayout = Utils.findRequiredViewAsType(source, R.id.news_comment_count_layout, "field 'commentCountLayout'", FrameLayout.class);
    target.pinCountLayout = Utils.findRequiredViewAsType(source, R.id.news_pin_count_layout, "field 'pinCountLayout'", FrameLayout.class);
    target.systemCountLayout = Utils.findRequiredViewAsType(source, R.id.news_system_count_layout, "field 'systemCountLayout'", FrameLayout.class);
    target.orderCountLayout = Utils.findRequiredViewAsType(source, R.id.news_order_count_layout, "field 'orderCountLayout'", FrameLayout.class);
    // Section layouts are found as plain views because only their clicks matter; the description
    // names the handler method, so a missing id points at it.
    view = Utils.findRequiredView(source, R.id.news_pin_layout, "method 'clickPinLayout'");
    pinLayoutView = view;
    // Debouncing drops taps that arrive before clicks are re-enabled on the main thread, so a
    // quick double tap calls clickPinLayout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPinLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_comment_layout, "method 'clickCommentLayout'");
    commentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCommentLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_like_layout, "method 'clickLikeLayout'");
    likeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLikeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_system_layout, "method 'clickSystemLayout'");
    systemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSystemLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_order_layout, "method 'clickOrderLayout'");
    orderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOrderLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNoticeListAdapter.NoticeHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes the check above reject a repeated call.
    this.target = null;

    target.likeCount = null;
    target.commentCount = null;
    target.pinCount = null;
    target.systemCount = null;
    target.orderCount = null;
    target.likeCountLayout = null;
    target.commentCountLayout = null;
    target.pinCountLayout = null;
    target.systemCountLayout = null;
    target.orderCountLayout = null;

    // The listeners capture the holder, so leaving them would keep it reachable from the views and
    // let a late tap call into an unbound holder.
    pinLayoutView.setOnClickListener(null);
    pinLayoutView = null;
    commentLayoutView.setOnClickListener(null);
    commentLayoutView = null;
    likeLayoutView.setOnClickListener(null);
    likeLayoutView = null;
    systemLayoutView.setOnClickListener(null);
    systemLayoutView = null;
    orderLayoutView.setOnClickListener(null);
    orderLayoutView = null;
  }
}
