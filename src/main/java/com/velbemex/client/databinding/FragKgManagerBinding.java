/*
 * Declares the typed face of the kindergarten manager layout: the list and the title bar as final
 * fields, plus the fragment and view model as variables whose setters a subclass supplies. inflate
 * hands the layout to the data binding library and returns the binding it makes, with both views
 * already found.
 */
package com.velbemex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velbemex.client.R;

/**
 * Typed views of frag_kg_manager, the kindergarten manager page: its title and its list.
 */
public abstract class FragKgManagerBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final kt.widget.KtCustomTitleView titleView;

  /**
   * Written by the subclass's setter and read back through getFragment; it stays null until set.
   */
  protected kt.beldario.fragment.memberapprove.KtMemberKgManagerFragment mFragment;

  protected kt.beldario.fragment.memberapprove.vm.KgManagerViewModel mViewModel;

  /**
   * The subclass passes views it has already found; _localFieldCount is the number of observable
   * fields watched.
   */
  protected FragKgManagerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView, kt.widget.KtCustomTitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  public abstract void setFragment(@Nullable kt.beldario.fragment.memberapprove.KtMemberKgManagerFragment fragment);

  @Nullable
  public kt.beldario.fragment.memberapprove.KtMemberKgManagerFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewModel(@Nullable kt.beldario.fragment.memberapprove.vm.KgManagerViewModel viewModel);

  @Nullable
  public kt.beldario.fragment.memberapprove.vm.KgManagerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragKgManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragKgManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // component may be null; the three-argument inflate passes the default one.
    return ViewDataBinding.<FragKgManagerBinding>inflateInternal(inflater, R.layout.frag_kg_manager, root, attachToRoot, component);
  }
}
