/*
 * Declares the typed face of the children's evaluation list layout: the two lists as final fields,
 * and the fragment and view model as bindable variables whose setters a subclass supplies. Callers
 * get an instance through inflate, which hands the layout to the data binding library and returns
 * the binding it builds. The lists are then ready to take adapters, and the variables are set
 * afterwards.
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
 * Typed views of frag_evalute_childlist_comment (class ChildCommentListBinding), the children's evaluation list: the
 * menu of items and the contents.
 */
public abstract class ChildCommentListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView contentRecyclerView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView menuRecyclerView;

  /**
   * Written by the subclass's setter and read back by getFragment; it stays null until set.
   */
  protected kt.beldario.fragment.evaluate.ChildCommentListFragment mFragment;

  protected kt.beldario.fragment.evaluate.ChildCommentListViewModel mViewModel;

  /**
   * _localFieldCount is how many observable fields the binding watches; the two lists arrive
   * already found by the subclass.
   */
  protected ChildCommentListBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView contentRecyclerView, androidx.recyclerview.widget.RecyclerView menuRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentRecyclerView = contentRecyclerView;
    this.menuRecyclerView = menuRecyclerView;
  }

  public abstract void setFragment(@Nullable kt.beldario.fragment.evaluate.ChildCommentListFragment fragment);

  @Nullable
  public kt.beldario.fragment.evaluate.ChildCommentListFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewModel(@Nullable kt.beldario.fragment.evaluate.ChildCommentListViewModel viewModel);

  @Nullable
  public kt.beldario.fragment.evaluate.ChildCommentListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ChildCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component, so this is the usual entry point.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChildCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChildCommentListBinding>inflateInternal(inflater, R.layout.frag_evalute_childlist_comment, root, attachToRoot, component);
  }
}
