/*
 * Binds the member edit screen to a KgMemberEditVm. Six observable fields of the model feed the
 * role text, the real name, the name text, the avatar image and the visibility of the button area
 * and of secondText, and four views send clicks back to the model. setViewModel and field changes
 * set bits in dirtyFlags and schedule a rebind. executeBindings takes and clears the bits,
 * re-reads only the fields whose bits are set, re-registers observers on them and then updates the
 * matching views. Clicks reach onPositionClick through PositionClickListener instances built with
 * fixed source ids, and each click is forwarded only when a model is set.
 */
package com.velbemex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.velbemex.client.R;

import com.velbemex.client.listener2.PositionClickListener;

public class FragKgManagerMemberEditBindingImpl extends FragKgManagerMemberEditBinding implements PositionClickListener.PositionCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits 0x1 to 0x20 track the six fields, 0x40 the view model and 0x100 a full rebind. The -1
     * start is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;
    /**
     * Each listener carries the source id given in the constructor and is attached to one view in
     * executeBindings.
     */
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback5;

    static {
        // Maps view ids to slots 9 to 17 of the bindings array: the button area, title, barriers,
        // lines and real name title. The constructor reads slots 0 to 8 as the root, the inner
        // ConstraintLayout and the bound views.
        sViewsWithIds.put(R.id.layout_btn, 9);
        sViewsWithIds.put(2131298657, 10);
        sViewsWithIds.put(R.id.barrier1, 11);
        sViewsWithIds.put(R.id.line1, 12);
        sViewsWithIds.put(R.id.barrier2, 13);
        sViewsWithIds.put(R.id.line2, 14);
        sViewsWithIds.put(R.id.txt_realname_title, 15);
        sViewsWithIds.put(R.id.barrier3, 16);
        sViewsWithIds.put(R.id.line3, 17);
    }

    public FragKgManagerMemberEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots, indexes 0 to 17, which covers slot 17, the highest one mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragKgManagerMemberEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven observed local fields: ids 0 to 5 are the model's observable fields and id 6 is
        // the model itself, as laid out in onFieldChange.
        super(bindingComponent, root, 7
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (androidx.constraintlayout.widget.Barrier) bindings[13]
            , (androidx.constraintlayout.widget.Barrier) bindings[16]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[17]
            , (kt.widget.KtCustomTitleView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            );
        this.editText.setTag(null);
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        setRootTag(root);
        // Source ids pick the action in onPositionClick: 1 calls onRemoveClick, and 2, 3 and 4
        // call showPermissionPicker.
        this.mCallback3 = new com.velbemex.client.listener2.PositionClickListener(this, 4);
        this.mCallback6 = new com.velbemex.client.listener2.PositionClickListener(this, 1);
        this.mCallback4 = new com.velbemex.client.listener2.PositionClickListener(this, 2);
        this.mCallback5 = new com.velbemex.client.listener2.PositionClickListener(this, 3);
        // Starts the first pass, which attaches the click listeners and reads every field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is in every mask that executeBindings tests, so a full invalidate
                // refreshes all views and reattaches the listeners.
                dirtyFlags = 0x100L;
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
        // Ids 1 and 2 route to setFragment and setViewModel, and any other id returns false.
        if (1 == variableId) {
            setFragment((kt.beldario.fragment.memberapprove.KtMemberKgMemberManagerEditFragment) variable);
        }
        else if (2 == variableId) {
            setViewModel((kt.beldario.fragment.memberapprove.vm.KgMemberEditVm) variable);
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
    public void setFragment(@Nullable kt.beldario.fragment.memberapprove.KtMemberKgMemberManagerEditFragment Fragment) {
    }

    @Override
    public void setViewModel(@Nullable kt.beldario.fragment.memberapprove.vm.KgMemberEditVm ViewModel) {
        // Moves the id 6 observer onto the new model so that its property changes reach
        // onChangeViewModel.
        updateRegistration(6, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 is part of every per-field mask, so a new model makes all six fields be re-read
            // and re-registered.
            dirtyFlags |= 0x40L;
        }
        // Id 2 matches the viewModel variable id used in setVariable.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id owns one dirty bit: 0 roleText 0x1, 1 footer flag 0x2, 2 realName 0x4, 3
        // avatar 0x8, 4 nameText 0x10, 5 content flag 0x20 and 6 the model 0x40. An unknown id
        // returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRoleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelEnabledFlag((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelRealName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelAvatar((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelNameText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelExtraFlag((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModel((kt.beldario.fragment.memberapprove.vm.KgMemberEditVm) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRoleText(androidx.databinding.ObservableField<java.lang.String> ViewModelRoleText, int fieldId) {
        // Only fieldId 0, the whole-value change that ObservableField.set reports, counts; the
        // other field handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnabledFlag(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelEnabledFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRealName(androidx.databinding.ObservableField<java.lang.String> ViewModelRealName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAvatar(androidx.databinding.ObservableField<java.lang.String> ViewModelAvatar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNameText(androidx.databinding.ObservableField<java.lang.String> ViewModelNameText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelExtraFlag(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelExtraFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(kt.beldario.fragment.memberapprove.vm.KgMemberEditVm ViewModel, int fieldId) {
        // A whole-value change on the model dirties all six fields at once through 0x40.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a change made while the views are
            // updated sets new bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // With a null model or a null field, the reads below yield null and safeUnbox turns a null
        // Boolean into false. Texts therefore become null and both visibilities become GONE.
        int viewModelEnabledFlagViewLayoutButtonAndroidViewViewVISIBLEViewGONE = 0;
        boolean viewModelEnabledFlagSafeUnbox = false;
        int viewModelExtraFlagViewSecondTextAndroidViewViewVISIBLEViewGONE = 0;
        boolean viewModelExtraFlagSafeUnbox = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelRealName = null;
        java.lang.String viewModelRealNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelNameText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelRoleText = null;
        kt.beldario.fragment.memberapprove.vm.KgMemberEditVm viewModel = this.viewModel;
        java.lang.String viewModelNameTextGet = null;
        java.lang.String viewModelRoleTextGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelExtraFlag = null;
        java.lang.Boolean viewModelExtraFlagGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelEnabledFlag = null;
        java.lang.String viewModelAvatarGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelAvatar = null;
        java.lang.Boolean viewModelEnabledFlagGet = null;

        // The six blocks inside each test their own field bit together with 0x40 and 0x100.
        if ((dirtyFlags & 0x17fL) != 0) {


            if ((dirtyFlags & 0x141L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.roleText
                        viewModelRoleText = viewModel.getRoleText();
                    }
                    updateRegistration(0, viewModelRoleText);


                    if (viewModelRoleText != null) {
                        // read viewModel.roleText.get()
                        viewModelRoleTextGet = viewModelRoleText.get();
                    }
            }
            if ((dirtyFlags & 0x142L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.footerVisible (the layout's enabledFlag)
                        viewModelEnabledFlag = viewModel.getFooterVisible();
                    }
                    // The id 1 observer follows the same field that sets layoutButton's visibility
                    // below.
                    updateRegistration(1, viewModelEnabledFlag);


                    if (viewModelEnabledFlag != null) {
                        // read viewModel.enabledFlag.get()
                        viewModelEnabledFlagGet = viewModelEnabledFlag.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.enabledFlag.get())
                    viewModelEnabledFlagSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnabledFlagGet);
                // These extra bits go only into the local copy of the flags, recording which
                // branch was taken.
                if((dirtyFlags & 0x142L) != 0) {
                    if(viewModelEnabledFlagSafeUnbox) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.enabledFlag.get()) ? View.VISIBLE : View.GONE
                    viewModelEnabledFlagViewLayoutButtonAndroidViewViewVISIBLEViewGONE = ((viewModelEnabledFlagSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // realName feeds firstText.
            if ((dirtyFlags & 0x144L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.realName
                        viewModelRealName = viewModel.getRealName();
                    }
                    updateRegistration(2, viewModelRealName);


                    if (viewModelRealName != null) {
                        // read viewModel.realName.get()
                        viewModelRealNameGet = viewModelRealName.get();
                    }
            }
            // Example: a new avatar sets 0x8. 0x8 & 0x148 is nonzero, so only the avatar is
            // re-read and only leftImage is reloaded.
            if ((dirtyFlags & 0x148L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.avatar
                        viewModelAvatar = viewModel.getAvatar();
                    }
                    updateRegistration(3, viewModelAvatar);


                    if (viewModelAvatar != null) {
                        // read viewModel.avatar.get()
                        viewModelAvatarGet = viewModelAvatar.get();
                    }
            }
            // nameText feeds fourthText, which is also a click target.
            if ((dirtyFlags & 0x150L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nameText
                        viewModelNameText = viewModel.getNameText();
                    }
                    updateRegistration(4, viewModelNameText);


                    if (viewModelNameText != null) {
                        // read viewModel.nameText.get()
                        viewModelNameTextGet = viewModelNameText.get();
                    }
            }
            // Example: contentVisible set to false sets 0x20. 0x20 & 0x160 is nonzero, so
            // secondText becomes GONE and its remove click can no longer be reached.
            if ((dirtyFlags & 0x160L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.contentVisible (the layout's extraFlag)
                        viewModelExtraFlag = viewModel.getContentVisible();
                    }
                    updateRegistration(5, viewModelExtraFlag);


                    if (viewModelExtraFlag != null) {
                        // read viewModel.extraFlag.get()
                        viewModelExtraFlagGet = viewModelExtraFlag.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.extraFlag.get())
                    viewModelExtraFlagSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelExtraFlagGet);
                if((dirtyFlags & 0x160L) != 0) {
                    if(viewModelExtraFlagSafeUnbox) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.extraFlag.get()) ? View.VISIBLE : View.GONE
                    viewModelExtraFlagViewSecondTextAndroidViewViewVISIBLEViewGONE = viewModelExtraFlagSafeUnbox ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // Example: after roleText.set only 0x1 is set. 0x1 & 0x141 is nonzero, so the EditText is
        // updated, while 0x1 & 0x148 is zero and leftImage is left alone.
        if ((dirtyFlags & 0x141L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, viewModelRoleTextGet);
        }
        if ((dirtyFlags & 0x148L) != 0) {

            // Runs when the avatar (0x8), the model (0x40) or a full rebind (0x100) is dirty, and
            // passes the string through ImageBindingAdapters.setCircleSrc.
            kt.base.mvvmbase.ImageBindingAdapters.setCircleSrc(this.leftImage, viewModelAvatarGet);
        }
        // Listeners are attached only on a full rebind: rightImage gets source 4, secondText 1,
        // thirdText 2 and fourthText 3.
        if ((dirtyFlags & 0x100L) != 0) {

            this.rightImage.setOnClickListener(mCallback3);
            this.secondText.setOnClickListener(mCallback6);
            this.thirdText.setOnClickListener(mCallback4);
            this.fourthText.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            this.layoutButton.setVisibility(viewModelEnabledFlagViewLayoutButtonAndroidViewViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x144L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, viewModelRealNameGet);
        }
        if ((dirtyFlags & 0x160L) != 0) {

            this.secondText.setVisibility(viewModelExtraFlagViewSecondTextAndroidViewViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x150L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthText, viewModelNameTextGet);
        }
    }

    /**
     * The model is read once. With none set, every case does nothing, and an id outside 1 to 4
     * matches no case.
     */
    @Override
    public final void onPositionClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull_1 = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull_3 = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull_4 = false;
        kt.beldario.fragment.memberapprove.vm.KgMemberEditVm viewModel = this.viewModel;



        switch(sourceId) {
            // Source 4 comes from rightImage.
            case 4:
            {
                //         is viewModel != null
                viewModelJavaLangObjectNull_4 = (viewModel) != (null);
                //         is viewModel != null
                if (viewModelJavaLangObjectNull_4) {
                    //             invoke viewModel.showPermissionPicker()
                    viewModel.showPermissionPicker();
                }
                break;
            }
            // Source 1 comes from secondText, which is visible only while the content flag holds
            // true.
            case 1:
            {
                //         is viewModel != null
                viewModelJavaLangObjectNull_3 = (viewModel) != (null);
                //         is viewModel != null
                if (viewModelJavaLangObjectNull_3) {
                    //             invoke viewModel.onRemoveClick()
                    viewModel.onRemoveClick();
                }
                break;
            }
            // Source 2 comes from thirdText.
            case 2:
            {
                //         is viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                //         is viewModel != null
                if (viewModelJavaLangObjectNull) {
                    //             invoke viewModel.showPermissionPicker()
                    viewModel.showPermissionPicker();
                }
                break;
            }
            // Source 3 comes from fourthText.
            case 3:
            {
                //         is viewModel != null
                viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                //         is viewModel != null
                if (viewModelJavaLangObjectNull_1) {
                    //             invoke viewModel.showPermissionPicker()
                    viewModel.showPermissionPicker();
                }
                break;
            }
        }
    }
}
