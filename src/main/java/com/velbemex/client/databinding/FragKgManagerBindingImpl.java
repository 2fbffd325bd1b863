/*
 * Holds the manager page's list and title bar and the two variables, and a binding pass only
 * clears the dirty flags. The constructor maps the views by their resource ids, passes them to the
 * parent class and schedules a first pass. hasPendingBindings reports true from then until
 * executeBindings resets mDirtyFlags under this object's lock.
 */
package com.velbemex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * No expression of frag_kg_manager reads the fragment or the view model, so the setters only keep them
 * and a binding pass writes no view.
 */
public class FragKgManagerBindingImpl extends FragKgManagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The ids are fixed resource constants mapped to slots 1 and 2. Slot 0 is the root, hence
        // three slots in mapBindings.
        sViewsWithIds.put(com.velbemex.client.R.id.recyclerView, 1);
        sViewsWithIds.put(com.velbemex.client.R.id.titleView, 2);
    }
    private long mDirtyFlags = -1;

    public FragKgManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragKgManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (kt.widget.KtCustomTitleView) bindings[2]
            );
        // The root is a LinearLayout; its marker tag is cleared before setRootTag links it to this
        // binding.
        if (bindings[0] != null) ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L marks everything dirty. Neither setter raises a flag, so only this call
                // leaves a pass pending.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // The BR id picks the setter. A value of the wrong type throws ClassCastException, and an
        // unknown id returns false.
        if (com.velbemex.client.BR.fragment == variableId) {
            setFragment((kt.beldario.fragment.memberapprove.KtMemberKgManagerFragment) variable);
        }
        else if (com.velbemex.client.BR.viewModel == variableId) {
            setViewModel((kt.beldario.fragment.memberapprove.vm.KgManagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable kt.beldario.fragment.memberapprove.KtMemberKgManagerFragment Fragment) {
        this.mFragment = Fragment;
    }

    @Override
    public void setViewModel(@Nullable kt.beldario.fragment.memberapprove.vm.KgManagerViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is watched, since the count passed up is 0, so no field change asks
        // for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
