/*
 * Binds UserFindActivity's list, refresh layout and search box from the inflated view, sends the
 * search box's editor action to onSearch, and sends the back view's click to back. unbind clears
 * those fields and listeners and can run only once; a second call throws IllegalStateException.
 */
package com.velbemex.client.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class UserFindActivity_ViewBinding implements Unbinder {
  private UserFindActivity target;

  /**
   * Holds the same view as the search field, so unbind can still detach its editor listener after
   * that field is nulled.
   */
  private View searchView;

  private View backView;

  @UiThread
  public UserFindActivity_ViewBinding(final UserFindActivity target, View source) {
    this.target = target;

    View view;
    target.findUserContainer = Utils.findRequiredViewAsType(source, R.id.activity_user_find_container, "field 'findUserContainer'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_user_find_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // One required lookup serves both the field and the listener; if the view is missing, the
    // lookup fails and reports this description.
    view = Utils.findRequiredView(source, R.id.activity_user_find_search, "field 'search' and method 'onSearch'");
    target.search = Utils.castView(view, R.id.activity_user_find_search, "field 'search'", EditText.class);
    searchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onSearch(v, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_action_bar_back, "method 'back'");
    backView = view;
    // The debouncing listener filters clicks that arrive in quick succession before calling back.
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
    UserFindActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findUserContainer = null;
    target.swipeRefreshLayout = null;
    target.search = null;

    ((TextView) searchView).setOnEditorActionListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
