/*
 * Declares the view handles and the bindable view model for the category content edit layout, and
 * inflates that layout through the data binding runtime. Callers inflate, then hand a
 * KgCategoryEditViewModel to setViewModel. The subclass returned by the runtime does the binding
 * work and stores the model in the protected field that getViewModel returns.
 */
package com.velbemex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velbemex.client.R;

import kt.beldario.fragment.memberapprove.KtMemberKgManagerContentEditFragment;
import kt.beldario.fragment.memberapprove.vm.KgCategoryEditViewModel;
import kt.widget.KtCustomTitleView;

public abstract class FragKgManagerContentEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText editText;

  @NonNull
  public final KtCustomTitleView titleView;

  /**
   * Null until the subclass's setViewModel stores a model, and read both by getViewModel and by
   * the binding pass.
   */
  @Bindable
  protected KgCategoryEditViewModel viewModel;

  protected FragKgManagerContentEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText, KtCustomTitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.titleView = titleView;
  }

  public abstract void setFragment(@Nullable KtMemberKgManagerContentEditFragment fragment);

  public abstract void setViewModel(@Nullable KgCategoryEditViewModel viewModel);

  @Nullable
  public KgCategoryEditViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FragKgManagerContentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app's default binding component, which is null when none has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragKgManagerContentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates frag_kg_manager_content_edit and returns its binding, with attachToRoot behaving as
    // it does for LayoutInflater.
    return ViewDataBinding.<FragKgManagerContentEditBinding>inflateInternal(inflater, R.layout.frag_kg_manager_content_edit, root, attachToRoot, component);
  }
}
