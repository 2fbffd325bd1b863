/*
 * Gives typed access to a list screen laid out from
 * component_public_recyclerview_swipe_empty_mvvm: a RecyclerView inside a SwipeRefreshLayout and a
 * lazily inflated empty view. It declares no bindable variables. The two inflate methods pass that
 * layout id to ViewDataBinding.inflateInternal and cast the result.
 */
package com.velbemex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velbemex.client.R;

public abstract class ComponentRecyclerviewSwipeEmptyBinding extends ViewDataBinding {
    /**
     * The empty view is reached through a ViewStubProxy because it does not exist until the stub
     * is inflated; use the proxy to test isInflated or to inflate it.
     */
    @NonNull
    public final ViewStubProxy emptyStub;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /**
     * The stub proxy and both views come from the subclass's mapped view array.
     */
    protected ComponentRecyclerviewSwipeEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewStubProxy emptyStub, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyStub = emptyStub;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static ComponentRecyclerviewSwipeEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default binding component, which is null unless DataBindingUtil was given
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ComponentRecyclerviewSwipeEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ComponentRecyclerviewSwipeEmptyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.component_public_recyclerview_swipe_empty_mvvm, root, attachToRoot, component);
    }

}
