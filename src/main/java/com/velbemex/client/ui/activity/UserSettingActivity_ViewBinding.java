/*
 * Looks up each required view of the user settings screen inside the source view, stores it into
 * the activity's fields, and attaches debounced click handlers that forward taps to the activity's
 * methods. Every lookup is required, so the constructor must run on the UI thread after the layout
 * containing all these ids is in place, or binding fails. Views that carry a handler are also kept
 * in this object's own fields so unbind can detach their listeners later. unbind nulls the
 * activity's fields and these references, and it may be called only once.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.CommonTableCell;

public class UserSettingActivity_ViewBinding implements Unbinder {
  private UserSettingActivity target;

  /**
   * Only views that get a click listener are held here, so unbind can detach each listener. Views
   * bound without a handler need no reference of their own, because unbind just nulls them on the
   * target.
   */
  private View clearCacheView;

  private View accountView;

  private View privacyView;

  private View constractView;

  private View withdrawPrivacyView;

  private View feedbackView;

  private View aboutView;

  private View backView;

  private View logoutView;

  @UiThread
  public UserSettingActivity_ViewBinding(UserSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing-view failure reports which
    // binding needed the id.
    view = Utils.findRequiredView(source, R.id.activity_user_setting_feedback, "field 'feedback' and method 'jumpToSearch'");
    // castView checks the found view against CommonTableCell before it is assigned to the typed
    // field.
    target.feedback = Utils.castView(view, R.id.activity_user_setting_feedback, "field 'feedback'", CommonTableCell.class);
    feedbackView = view;
    // The debouncing listener ignores a click that arrives before the previous click's debounce
    // resets, so a quick double tap does not call jumpToSearch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpToSearch();
      }
    });
    // Fields with no click handler use findRequiredViewAsType, which does the lookup and the type
    // cast in one call and keeps no local reference.
    target.mBindWX = Utils.findRequiredViewAsType(source, R.id.activity_user_setting_bindwx, "field 'mBindWX'", CommonTableCell.class);
    target.changePWS = Utils.findRequiredViewAsType(source, R.id.activity_user_setting_changePWS, "field 'changePWS'", CommonTableCell.class);
    view = Utils.findRequiredView(source, R.id.activity_user_setting_account, "field 'accountRow' and method 'jumpToAccount'");
    target.accountRow = Utils.castView(view, R.id.activity_user_setting_account, "field 'accountRow'", CommonTableCell.class);
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpToAccount();
      }
    });
    target.mPhoneBindStatus = Utils.findRequiredViewAsType(source, R.id.phone_bind_status, "field 'mPhoneBindStatus'", TextView.class);
    target.mWXBindStatus = Utils.findRequiredViewAsType(source, R.id.wx_bind_status, "field 'mWXBindStatus'", TextView.class);
    target.mBindMiniprog = Utils.findRequiredViewAsType(source, R.id.activity_user_setting_bindMiniprog, "field 'mBindMiniprog'", CommonTableCell.class);
    target.mMiniprogBindStatus = Utils.findRequiredViewAsType(source, R.id.miniprog_bind_status, "field 'mMiniprogBindStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_user_setting_constract, "field 'userConstract' and method 'jumpToPP'");
    target.userConstract = Utils.castView(view, R.id.activity_user_setting_constract, "field 'userConstract'", CommonTableCell.class);
    constractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpToPP();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_withdraw_privacy, "field 'withdrawUserPrivacy' and method 'withDrawUserPrivacy'");
    target.withdrawUserPrivacy = Utils.castView(view, R.id.activity_withdraw_privacy, "field 'withdrawUserPrivacy'", CommonTableCell.class);
    withdrawPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.withDrawUserPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_user_setting_privacy, "field 'userPrivacy' and method 'jumpToUserPrivacy'");
    target.userPrivacy = Utils.castView(view, R.id.activity_user_setting_privacy, "field 'userPrivacy'", CommonTableCell.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpToUserPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_user_setting_clear_cache, "field 'clearCacheRow' and method 'clearCache'");
    target.clearCacheRow = Utils.castView(view, R.id.activity_user_setting_clear_cache, "field 'clearCacheRow'", CommonTableCell.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCache();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_user_setting_logout, "field 'mLogout' and method 'logout'");
    target.mLogout = Utils.castView(view, R.id.activity_user_setting_logout, "field 'mLogout'", CommonTableCell.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    target.mCheckUpdate = Utils.findRequiredViewAsType(source, R.id.check_update, "field 'mCheckUpdate'", CommonTableCell.class);
    target.mLogOff = Utils.findRequiredViewAsType(source, R.id.user_setting_logoff, "field 'mLogOff'", CommonTableCell.class);
    view = Utils.findRequiredView(source, R.id.activity_user_setting_about, "field 'mAboutBPlus' and method 'about'");
    target.mAboutBPlus = Utils.castView(view, R.id.activity_user_setting_about, "field 'mAboutBPlus'", CommonTableCell.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.about();
      }
    });
    // mLogOffLine is a plain View, so it is found without any cast.
    target.mLogOffLine = Utils.findRequiredView(source, R.id.line_logoff, "field 'mLogOffLine'");
    // The back button has a handler but no activity field, so backView is its only reference.
    view = Utils.findRequiredView(source, R.id.simple_action_bar_back, "method 'back'");
    backView = view;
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
    UserSettingActivity target = this.target;
    // A second unbind finds target already null and throws, which makes unbinding a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any view is touched, so a repeated call is caught by the check
    // above even if this pass fails partway.
    this.target = null;

    target.feedback = null;
    target.mBindWX = null;
    target.changePWS = null;
    target.accountRow = null;
    target.mPhoneBindStatus = null;
    target.mWXBindStatus = null;
    target.mBindMiniprog = null;
    target.mMiniprogBindStatus = null;
    target.userConstract = null;
    target.withdrawUserPrivacy = null;
    target.userPrivacy = null;
    target.clearCacheRow = null;
    target.title = null;
    target.mLogout = null;
    target.mCheckUpdate = null;
    target.mLogOff = null;
    target.mAboutBPlus = null;
    target.mLogOffLine = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from keeping
    // it reachable. Each of these fields was set in the constructor, so none is null here on the
    // first unbind.
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    constractView.setOnClickListener(null);
    constractView = null;
    withdrawPrivacyView.setOnClickListener(null);
    withdrawPrivacyView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    backView.setOnClickListener(null);
    backView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
