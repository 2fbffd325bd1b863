/*
 * Declares the recycler view and title view handles of the member manager layout and inflates that
 * layout through the data binding runtime. It keeps no view model field and has no getter, and
 * setFragment and setViewModel are left abstract for the subclass.
 */
package com.velbemex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velbemex.client.R;

import kt.beldario.fragment.memberapprove.KtMemberKgMemberManagerFragment;
import kt.beldario.fragment.memberapprove.vm.KgMemberManagerViewModel;
import kt.widget.KtCustomTitleView;

public abstract class FragKgManagerMemberBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final KtCustomTitleView titleView;

  protected FragKgManagerMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, KtCustomTitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  public abstract void setFragment(@Nullable KtMemberKgMemberManagerFragment fragment);

  public abstract void setViewModel(@Nullable KgMemberManagerViewModel viewModel);

  @NonNull
  public static FragKgManagerMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app's default binding component, which is null when none has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragKgManagerMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates frag_kg_manager_member and returns its binding, with attachToRoot behaving as it
    // does for LayoutInflater.
    return ViewDataBinding.<FragKgManagerMemberBinding>inflateInternal(inflater, R.layout.frag_kg_manager_member, root, attachToRoot, component);
  }
}
