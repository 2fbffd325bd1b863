/*
 * Holds typed references to four views of the frag_weal_sign layout and gives static inflate entry
 * points that return this abstract type, while the subclass supplies view lookup, the two variable
 * setters and the binding work. Callers normally use the three-argument inflate. It fills in
 * DataBindingUtil's default component and delegates to the four-argument form. That form passes
 * R.layout.frag_weal_sign to ViewDataBinding.inflateInternal, which builds the hierarchy and the
 * concrete binding.
 */
package com.velbemex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velbemex.client.R;
import com.evtaza.jdkit_library.jdwidget.page.KtStatusBarHeightView;

import kt.beldario.activity.signin.KtWealSignFragment;
import kt.beldario.activity.signin.presenter.WealSignPresenter;
import kt.widget.KtCustomTitleView;

public abstract class FragWealSignBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final KtStatusBarHeightView statusBar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final KtCustomTitleView titleView;

  /**
   * Subclasses pass views already looked up from the inflated tree, in this parameter order. The
   * field count goes to the base class, which reserves that many slots for observed fields that
   * later reach onFieldChange.
   */
  protected FragWealSignBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background, KtStatusBarHeightView statusBar, RecyclerView list,
      KtCustomTitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.statusBar = statusBar;
    this.list = list;
    this.titleView = titleView;
  }

  public abstract void setFragment(@Nullable KtWealSignFragment fragment);

  public abstract void setSignData(@Nullable WealSignPresenter signData);

  @NonNull
  public static FragWealSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing the default component keeps plain callers from having to know one exists; a null
    // default is allowed by the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragWealSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragWealSignBinding>inflateInternal(inflater, R.layout.frag_weal_sign, root, attachToRoot, component);
  }
}
