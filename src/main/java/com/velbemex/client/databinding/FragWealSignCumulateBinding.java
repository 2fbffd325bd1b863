/*
 * Declares the ten views of the frag_weal_sign_cumulate layout that outside code can reach, plus
 * the bindable cumulateData model that the subclass stores and reads when filling those views.
 * Inflation follows the same path as other bindings. The three-argument inflate adds the default
 * component and the four-argument form passes the layout resource to inflateInternal. The abstract
 * setters leave listener registration, dirty marking and scheduling a rebind to the subclass;
 * getCumulateData simply reports the last stored model.
 */
package com.velbemex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velbemex.client.R;
import com.evtaza.jdkit_library.jdwidget.page.KtStatusBarHeightView;

import kt.beldario.activity.signin.KtWealSignCumulateFragment;
import kt.beldario.activity.signin.presenter.WealSignCumulateViewModel;
import kt.widget.KtCustomTitleView;

public abstract class FragWealSignCumulateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final KtStatusBarHeightView statusBar;

  @NonNull
  public final KtCustomTitleView titleView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @Bindable
  protected WealSignCumulateViewModel cumulateData;

  /**
   * The parameters arrive in the order the subclass casts them from its bindings array, so
   * reordering them here must be matched there or views will land in the wrong fields.
   */
  protected FragWealSignCumulateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background, ImageView iconFive, ImageView iconFour, ImageView iconThree,
      ImageView iconTwo, ImageView iconOne, KtStatusBarHeightView statusBar,
      KtCustomTitleView titleView, TextView textOne, TextView textTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.iconFive = iconFive;
    this.iconFour = iconFour;
    this.iconThree = iconThree;
    this.iconTwo = iconTwo;
    this.iconOne = iconOne;
    this.statusBar = statusBar;
    this.titleView = titleView;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }

  public abstract void setFragment(@Nullable KtWealSignCumulateFragment fragment);

  public abstract void setCumulateData(@Nullable WealSignCumulateViewModel cumulateData);

  @Nullable
  public WealSignCumulateViewModel getCumulateData() {
    return cumulateData;
  }

  @NonNull
  public static FragWealSignCumulateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragWealSignCumulateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource decides which concrete binding inflateInternal creates; a mismatch would
    // fail the cast to this type.
    return ViewDataBinding.<FragWealSignCumulateBinding>inflateInternal(inflater, R.layout.frag_weal_sign_cumulate, root, attachToRoot, component);
  }
}
