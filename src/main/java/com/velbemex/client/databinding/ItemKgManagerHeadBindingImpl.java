/*
 * Binds a KgManagerVm to a header item layout. The public constructor maps nine views, creates
 * five PositionClickListeners and calls invalidateAll for a first full pass. setViewModel and
 * changes to the four observed fields set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock, re-registers the four fields and
 * rewrites only the views whose bits are set; the view-model bit or the invalidate-all bit redoes
 * all four. Clicks on the four containers and subtitleText return through onPositionClick, which
 * calls the matching view-model method.
 */
package com.velbemex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.velbemex.client.listener2.PositionClickListener;

import kt.base.mvvmbase.ImageBindingAdapters;
import kt.beldario.fragment.memberapprove.vm.KgManagerVm;

public class ItemKgManagerHeadBindingImpl extends ItemKgManagerHeadBinding implements PositionClickListener.PositionCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every view is located by its layout tag: slot 0 is the root, slots 1 to 8 the tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;

    public ItemKgManagerHeadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 9 slots, which the private constructor casts to the typed
        // views in slot order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemKgManagerHeadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 to 3 watch the view model's orderText, subtitle, name and selected fields.
        super(bindingComponent, root, 4
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // mapBindings has already used the tags, so clearing them leaves every bound view with a
        // null tag; setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        this.iconLeft.setTag(null);
        this.iconRight.setTag(null);
        this.containerOne.setTag(null);
        this.containerTwo.setTag(null);
        this.containerThree.setTag(null);
        this.containerFour.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        mCallback2 = new PositionClickListener(this, 2);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback4 = new PositionClickListener(this, 4);
        mCallback5 = new PositionClickListener(this, 5);
        // Replaces the all-ones initial value of mDirtyFlags with 0x20, so the first pass sets all
        // four views and installs the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20L is the invalidate-all bit.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any invalidate, view-model set or field change until executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 selects viewModel. Other ids return false.
        if (2 == variableId) {
            setViewModel((KgManagerVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable KgManagerVm ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Together with 0x20 this bit forms the mask 0x30 that executeBindings tests to redo
            // all four field-driven views, since a new view model may hold different fields.
            mDirtyFlags |= 0x10L;
        }
        // Reports id 2, the id setVariable maps to viewModel, before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n is flag 1 << n.
        if (localFieldId >= 0 && localFieldId < 4 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change that arrives during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        KgManagerVm viewModel = this.viewModel;
        ObservableField<String> orderText = null;
        ObservableField<String> subtitle = null;
        ObservableField<String> name = null;
        ObservableField<Boolean> selected = null;
        if (viewModel != null) {
            orderText = viewModel.getOrderText();
            subtitle = viewModel.getSubtitle();
            name = viewModel.getName();
            selected = viewModel.getSelected();
        }
        // Re-registering on every pass moves each slot's listener to the current view model's
        // field. With a null view model all four slots are registered with null, the images and
        // text get null, and selected becomes false through safeUnbox.
        updateRegistration(0, orderText);
        updateRegistration(1, subtitle);
        updateRegistration(2, name);
        updateRegistration(3, selected);
        // all is true after invalidateAll (0x20) or setViewModel (0x10); otherwise only bits 0x1
        // to 0x8 from onFieldChange choose which views change.
        boolean all = (dirtyFlags & 0x30L) != 0;
        // The organisation's head image, then the user's avatar in a circle.
        if (all || (dirtyFlags & 0x1L) != 0) {
            ImageBindingAdapters.setSrc(this.iconLeft, orderText != null ? orderText.get() : null);
        }
        if (all || (dirtyFlags & 0x2L) != 0) {
            ImageBindingAdapters.setCircleSrc(this.iconRight, subtitle != null ? subtitle.get() : null);
        }
        if (all || (dirtyFlags & 0x4L) != 0) {
            this.titleText.setText(name != null ? name.get() : null);
        }
        if (all || (dirtyFlags & 0x8L) != 0) {
            this.titleText.setSelected(ViewDataBinding.safeUnbox(selected != null ? selected.get() : null));
        }
        // Only invalidateAll sets this bit. The callbacks read this.viewModel at click time, so a
        // later setViewModel needs no new listeners.
        if ((dirtyFlags & 0x20L) != 0) {
            this.containerOne.setOnClickListener(mCallback1);
            this.containerTwo.setOnClickListener(mCallback2);
            this.containerThree.setOnClickListener(mCallback3);
            this.containerFour.setOnClickListener(mCallback4);
            this.subtitleText.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    @Override
    public final void onPositionClick(int sourceId , View callbackArg_0) {
        KgManagerVm viewModel = this.viewModel;
        // With no viewModel set, the click is ignored.
        if (viewModel == null) {
            return;
        }
        // An id outside 1 to 5 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                viewModel.openMemberManager();
                break;
            }
            case 2: {
                viewModel.openProfileEdit();
                break;
            }
            case 3: {
                viewModel.onAdminClick();
                break;
            }
            case 4: {
                viewModel.onTeacherClick();
                break;
            }
            case 5: {
                viewModel.toggle();
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.orderText
        flag 1 (0x2L): viewModel.subtitle
        flag 2 (0x4L): viewModel.name
        flag 3 (0x8L): viewModel.selected
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
