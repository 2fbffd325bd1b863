/*
 * Binds the pull-to-refresh list layout, whose empty view stays a ViewStub until something
 * inflates it. The constructor maps the root and three views into slots, wraps the stub in a
 * ViewStubProxy tied to this binding, and schedules a first pass. A pass writes no view of its own
 * and only forwards to the stub's binding once that binding exists.
 */
package com.velbemex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

/**
 * The binding of component_public_recyclerview_swipe_empty_mvvm: the refresh layout, its list and
 * the stub of the empty view. The layout has no variables, so a binding pass writes nothing.
 */
public class ComponentRecyclerviewSwipeEmptyBindingImpl extends ComponentRecyclerviewSwipeEmptyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // One slot per view id; slot 0 is the root, so mapBindings gets four slots.
        sViewsWithIds.put(com.velbemex.client.R.id.refreshLayout, 1);
        sViewsWithIds.put(com.velbemex.client.R.id.recyclerView, 2);
        sViewsWithIds.put(com.velbemex.client.R.id.empty_stub, 3);
    }
    private long mDirtyFlags = -1;

    public ComponentRecyclerviewSwipeEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ComponentRecyclerviewSwipeEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new ViewStubProxy((android.view.ViewStub) bindings[3])
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            );
        if (bindings[0] != null) ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // Linking the proxy to this binding lets the layout inflated from the stub get its own
        // binding, which executeBindings then reaches.
        this.emptyStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, the lowest bit alone means everything is dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Before the stub is inflated, getBinding returns null and nothing is forwarded.
        if (emptyStub.getBinding() != null) {
            executeBindingsOn(emptyStub.getBinding());
        }
    }
}
