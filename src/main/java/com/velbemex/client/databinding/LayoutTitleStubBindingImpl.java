/*
 * Maps the title-stub layout into four slots: the root at 0, the title view at 1 and two ViewStubs
 * at 2 and 3. The ViewStubs are wrapped in proxies tied to this binding. It binds no data of its
 * own, but each pass runs any pending bindings of layouts already inflated from the two stubs.
 */
package com.velbemex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.velbemex.client.R;

import kt.widget.KtCustomTitleView;

public class LayoutTitleStubBindingImpl extends LayoutTitleStubBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 3 are filled by id and slot 0 is the root, hence the array size of 4.
        sViewsWithIds.put(R.id.titleView, 1);
        sViewsWithIds.put(R.id.mVsContent, 2);
        sViewsWithIds.put(R.id.mVsBottomView, 3);
    }

    public LayoutTitleStubBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutTitleStubBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each ViewStub is wrapped when this binding is built, so the fields always hold a proxy
        // even before anything is inflated.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (KtCustomTitleView) bindings[1]
            , new ViewStubProxy((ViewStub) bindings[2])
            , new ViewStubProxy((ViewStub) bindings[3])
            );
        this.rootLayout.setTag(null);
        // Ties each proxy to this binding, so a layout inflated from the stub is built with this
        // binding's component and its binding can be reached from here.
        this.topStub.setContainingBinding(this);
        this.bottomStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Declares no variables; the result is true whatever id is passed.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears this layout's own flags before running the stub bindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub is inflated into a layout that has a binding, so
        // nothing runs for an uninflated stub.
        if (topStub.getBinding() != null) {
            executeBindingsOn(topStub.getBinding());
        }
        if (bottomStub.getBinding() != null) {
            executeBindingsOn(bottomStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
