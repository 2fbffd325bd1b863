package com.velbemex.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velbemex.client.R;

@SuppressWarnings("unchecked")
public class FragWealSignBindingImpl extends FragWealSignBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131298636, 2);
        sViewsWithIds.put(2131298325, 3);
        sViewsWithIds.put(2131298657, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;

    public FragWealSignBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the bindings array: slot 0 container, 1 background, 2 list, 3 status
        // bar, 4 title view, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragWealSignBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observed-field slot, which onFieldChange handles as local field
        // 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (com.evtaza.jdkit_library.jdwidget.page.KtStatusBarHeightView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (kt.widget.KtCustomTitleView) bindings[4]
            );
        // Removes the binding tags that mapBindings used to locate these views.
        this.background.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        // Records this binding on the root view so it can later be retrieved from that view, for
        // example through DataBindingUtil.getBinding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing leaves only bit 0x4, the one executeBindings checks
                // to reload the background; requestRebind then schedules that pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still owed, including the all-ones value the field
            // starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 2 route to the fragment and data setters; any other id leaves the binding
        // untouched and returns false so the caller learns the variable is not part of this
        // layout.
        if (1 == variableId) {
            setFragment((kt.beldario.activity.signin.KtWealSignFragment) variable);
        }
        else if (2 == variableId) {
            setSignData((kt.beldario.activity.signin.presenter.WealSignPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable kt.beldario.activity.signin.KtWealSignFragment Fragment) {
    }
    @Override
    public void setSignData(@Nullable kt.beldario.activity.signin.presenter.WealSignPresenter SignData) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSignDataChanged((kt.beldario.activity.signin.presenter.WealSignPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onSignDataChanged(kt.beldario.activity.signin.presenter.WealSignPresenter SignData, int fieldId) {
        // Only fieldId 0, the whole-object change that ObservableField and BaseObservable report
        // on notifyChange, sets bit 0x1; notifications for specific properties return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then zeroing under the lock means a bit set by a callback during this pass
            // survives for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            kt.base.mvvmbase.ImageBindingAdapters.setSrcRes(this.background, getDrawableFromResource(this.background, R.drawable.ic_weal_sign_bg1));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): signData
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
