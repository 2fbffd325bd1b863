/*
 * Implements the member manager layout binding by taking the recycler view and the title view from
 * the inflated tree. setFragment and setViewModel store nothing, and executeBindings only clears
 * dirtyFlags, so this class pushes no values into the views. It mainly exposes the view
 * references.
 */
package com.velbemex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragKgManagerMemberBindingImpl extends FragKgManagerMemberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Maps two view ids to slots 1 and 2, which the constructor casts to titleView and
        // recyclerView; slot 0 is the root LinearLayout.
        sViewsWithIds.put(2131298657, 1);
        sViewsWithIds.put(2131298636, 2);
    }

    public FragKgManagerMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, indexes 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragKgManagerMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, id 0, which onFieldChange treats as the view model.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (kt.widget.KtCustomTitleView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full rebind. Because executeBindings reads no bits, this only
                // schedules a pass that clears them.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 2 route to the setters, and any other id returns false.
        if (1 == variableId) {
            setFragment((kt.beldario.fragment.memberapprove.KtMemberKgMemberManagerFragment) variable);
        }
        else if (2 == variableId) {
            setViewModel((kt.beldario.fragment.memberapprove.vm.KgMemberManagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts the fragment and keeps nothing.
     */
    @Override
    public void setFragment(@Nullable kt.beldario.fragment.memberapprove.KtMemberKgMemberManagerFragment Fragment) {
    }

    /**
     * Accepts the view model and keeps nothing, so the binding pass has no model to read.
     */
    @Override
    public void setViewModel(@Nullable kt.beldario.fragment.memberapprove.vm.KgMemberManagerViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((kt.beldario.fragment.memberapprove.vm.KgMemberManagerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(kt.beldario.fragment.memberapprove.vm.KgMemberManagerViewModel ViewModel, int fieldId) {
        // Only a whole-value change, fieldId 0, sets bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock makes hasPendingBindings report false once the pass
        // has run.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
