/*
 * Wires UserRecommendActivity to its layout through ButterKnife. The constructor fills the
 * userRecommend field, routes clicks on the close view to back, and routes editor actions from the
 * search field to searchEdit. unbind clears the field and both listeners, and a second call
 * throws.
 */
package com.velbemex.client.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class UserRecommendActivity_ViewBinding implements Unbinder {
  private UserRecommendActivity target;

  private View backView;

  /**
   * searchView is kept so unbind can detach its editor listener; it is cast to TextView wherever
   * it is used.
   */
  private View searchView;

  @UiThread
  public UserRecommendActivity_ViewBinding(final UserRecommendActivity target, View source) {
    this.target = target;

    View view;
    target.userRecommend = Utils.findRequiredViewAsType(source, R.id.activity_recommend_user_recycler_view, "field 'userRecommend'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.alert_close, "method 'back'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat taps on the close view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_user_recommend_search, "method 'searchEdit'");
    searchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The result of searchEdit is returned unchanged, so it alone decides whether the action
        // is consumed.
        return target.searchEdit(v, actionId, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRecommendActivity target = this.target;
    // Nulling target first makes any repeated unbind fail here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userRecommend = null;

    backView.setOnClickListener(null);
    backView = null;
    ((TextView) searchView).setOnEditorActionListener(null);
    searchView = null;
  }


}
