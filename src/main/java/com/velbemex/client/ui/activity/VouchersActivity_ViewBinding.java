/*
 * Binds the vouchers screen's required views and string resources into the activity's fields,
 * looking each view up in the source view. Every view lookup fails if its id is missing, so
 * binding must run after the layout is set. unbind clears only the view fields and may be called
 * once.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;

public class VouchersActivity_ViewBinding implements Unbinder {
  private VouchersActivity target;

  @UiThread
  public VouchersActivity_ViewBinding(VouchersActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vs_refresh_layout, "field 'mSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.vouchers_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPreVouchers = Utils.findRequiredViewAsType(source, R.id.pre_vouchers_parent, "field 'mPreVouchers'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, 2131296740, "field 'mBack'", ImageView.class);
    target.mMoreHelp = Utils.findRequiredViewAsType(source, R.id.know_more_help, "field 'mMoreHelp'", TextView.class);
    // The strings are resolved from the source view's resources once, at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mCouponPity = res.getString(R.string.coupon_pity);
    target.mCouponViolateAccountUnique = res.getString(R.string.coupon_violate_account_unique);
    target.mCouponViolateIssueStrat = res.getString(R.string.coupon_violate_issue_strat);
    target.mCouponNotExist = res.getString(R.string.coupon_not_exist);
    target.mCouponBind = res.getString(R.string.coupon_bind);
    target.mCouponUsed = res.getString(R.string.coupon_used);
    target.mCouponOK = res.getString(R.string.coupon_ok);
    target.mCouponOutOfDate = res.getString(R.string.coupon_outof_date);
  }

  @Override
  @CallSuper
  public void unbind() {
    VouchersActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The string fields are left as they are, and only the view references are dropped.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mPreVouchers = null;
    target.mBack = null;
    target.mMoreHelp = null;
  }
}
