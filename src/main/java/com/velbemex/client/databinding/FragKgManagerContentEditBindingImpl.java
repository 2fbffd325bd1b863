/*
 * Keeps the category content edit screen in step with a KgCategoryEditViewModel: the model's name
 * field fills the EditText, and two text views act as save and delete buttons. Setting the model,
 * or changing its name field, sets bits in dirtyFlags and schedules a rebind. executeBindings then
 * takes and clears those bits and updates only the views they cover. Clicks go through
 * PositionClickListener, which calls onPositionClick with a fixed source id, and that method
 * forwards the click to the model only when one is set.
 */
package com.velbemex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velbemex.client.listener2.PositionClickListener;

public class FragKgManagerContentEditBindingImpl extends FragKgManagerContentEditBinding implements PositionClickListener.PositionCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps one view id to slot 4 of the bindings array, which the constructor casts to titleView;
     * slots 0 to 3 are read as the root, the EditText and the two text views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 0x1 marks the name field, 0x2 the view model and 0x8 a full rebind. The -1 start is
     * replaced with 0x8 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback3;

    static {
        sViewsWithIds.put(2131298657, 4);
    }

    public FragKgManagerContentEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indexes 0 to 4, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragKgManagerContentEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: id 0 is the model's name field and id 1 the model itself, the
        // same ids that onFieldChange switches on.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[1]
            , (kt.widget.KtCustomTitleView) bindings[4]
            );
        this.editText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Source ids route clicks in onPositionClick: 2 calls onSecondClick and 1
        // calls onFirstClick.
        this.mCallback4 = new com.velbemex.client.listener2.PositionClickListener(this, 2);
        this.mCallback3 = new com.velbemex.client.listener2.PositionClickListener(this, 1);
        // Schedules the first binding pass, which attaches the click listeners and fills the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x8 on its own meets both the text mask 0xb
                // and the listener mask 0x8 in executeBindings, so every view is redone.
                dirtyFlags = 0x8L;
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
        // Ids 1 and 2 are the layout variable ids for fragment and viewModel. Any other id returns
        // false so the caller knows nothing was set.
        if (1 == variableId) {
            setFragment((kt.beldario.fragment.memberapprove.KtMemberKgManagerContentEditFragment) variable);
        }
        else if (2 == variableId) {
            setViewModel((kt.beldario.fragment.memberapprove.vm.KgCategoryEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts the fragment but keeps nothing, so it has no effect on the views.
     */
    @Override
    public void setFragment(@Nullable kt.beldario.fragment.memberapprove.KtMemberKgManagerContentEditFragment Fragment) {
    }

    @Override
    public void setViewModel(@Nullable kt.beldario.fragment.memberapprove.vm.KgCategoryEditViewModel ViewModel) {
        // Moves the id 1 observer from the previous model to this one, so that the model's later
        // property changes reach onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies with id 2, the same id that setVariable uses for viewModel.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by its local id and returns true only when the change dirtied the
        // binding and a rebind should follow.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModel((kt.beldario.fragment.memberapprove.vm.KgCategoryEditViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(androidx.databinding.ObservableField<java.lang.String> ViewModelText, int fieldId) {
        // Only fieldId 0, the whole-value change that ObservableField.set reports, marks the text
        // dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(kt.beldario.fragment.memberapprove.vm.KgCategoryEditViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a change that arrives during this pass
            // sets fresh bits and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelText = null;
        java.lang.String viewModelTextGet = null;
        kt.beldario.fragment.memberapprove.vm.KgCategoryEditViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xbL) != 0) {


                if (viewModel != null) {
                    // read viewModel.text (the model's name)
                    viewModelText = viewModel.getName();
                }
                // Re-points the id 0 observer at the current name field, or drops it when there is
                // no model, so swapping the field object is noticed too.
                updateRegistration(0, viewModelText);


                if (viewModelText != null) {
                    // read viewModel.text.get()
                    viewModelTextGet = viewModelText.get();
                }
        }
        // Example: a name change sets 0x1, and 0x1 & 0xb is nonzero, so the EditText is refreshed.
        // With a null model it receives null text.
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, viewModelTextGet);
        }
        // Listeners are attached only on a full rebind: mboundView2 gets source id 1 (save) and
        // mboundView3 gets source id 2 (delete).
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView2.setOnClickListener(mCallback3);
            this.mboundView3.setOnClickListener(mCallback4);
        }
    }

    @Override
    public final void onPositionClick(int sourceId , android.view.View callbackArg_0) {
        kt.beldario.fragment.memberapprove.vm.KgCategoryEditViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // With no model set, a click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // A source id other than 1 or 2 matches no case and is ignored.
            switch(sourceId) {
                case 2:
                {
                    viewModel.delete();
                    break;
                }
                case 1:
                {
                    viewModel.save();
                    break;
                }
            }
        }
    }
}
