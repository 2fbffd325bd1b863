/*
 * Binds a cumulateData model to the frag_weal_sign_cumulate layout: eight observable fields on the
 * model drive five icons and three texts, and the background gets a fixed drawable. Each observed
 * object owns one bit in mDirtyFlags and one local-field slot, 0 to 7 for the fields and 8 for the
 * model. A field callback sets its bit, setCumulateData sets 0x100 and invalidateAll sets only
 * 0x400. executeBindings takes the bits and uses shared masks to decide which fields are re-read,
 * re-registered and written, so a single-field change touches one view while a new model refreshes
 * all.
 */
package com.velbemex.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velbemex.client.R;

@SuppressWarnings("unchecked")
public class FragWealSignCumulateBindingImpl extends FragWealSignCumulateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views without expressions appear here: the view with R.id.txt_weal_merge goes to
        // slot 10 and the next two ids to slots 11 and 12; slots 0 to 9 are found through binding
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt_weal_merge, 10);
        sViewsWithIds.put(2131298325, 11);
        sViewsWithIds.put(2131298657, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView subtitleText;

    public FragWealSignCumulateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: 0 container, 1 background, 2 title text, 3 subtitle text, 4 to 8 icons
        // five down to one, 9 textTwo, 10 textOne, 11 status bar, 12 title view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragWealSignCumulateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine observed-field slots match local field ids 0 to 8 in onFieldChange; raising the
        // field count means extending that switch and the flag masks together.
        super(bindingComponent, root, 9
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (com.evtaza.jdkit_library.jdwidget.page.KtStatusBarHeightView) bindings[11]
            , (kt.widget.KtCustomTitleView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        this.background.setTag(null);
        this.iconFive.setTag(null);
        this.iconFour.setTag(null);
        this.iconThree.setTag(null);
        this.iconTwo.setTag(null);
        this.iconOne.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);
        // textOne is not cleared here because it sits in slot 10, located by id through
        // sViewsWithIds rather than by tag.
        this.textTwo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting exactly 0x400 drops other pending bits, but every mask in
                // executeBindings includes 0x400, so the next pass re-reads all eight fields and
                // also reloads the background.
                mDirtyFlags = 0x400L;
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
        // Ids 1 and 2 reach the setters; other ids return false and change nothing.
        if (1 == variableId) {
            setFragment((kt.beldario.activity.signin.KtWealSignCumulateFragment) variable);
        }
        else if (2 == variableId) {
            setCumulateData((kt.beldario.activity.signin.presenter.WealSignCumulateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable kt.beldario.activity.signin.KtWealSignCumulateFragment Fragment) {
    }
    @Override
    public void setCumulateData(@Nullable kt.beldario.activity.signin.presenter.WealSignCumulateViewModel CumulateData) {
        // Puts the new model in local slot 8 so onCumulateDataChanged hears its whole-object
        // changes; updateRegistration drops the listener on any previous model, and null leaves
        // the slot empty.
        updateRegistration(8, CumulateData);
        this.cumulateData = CumulateData;
        synchronized(this) {
            // Bit 0x100 is part of every field mask from 0x501 to 0x580, so a new model forces all
            // eight fields to be fetched from it and re-registered.
            mDirtyFlags |= 0x100L;
        }
        // Announces property id 2, the same number setVariable routes to this setter, then
        // schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateRegistration, so each case casts to the
        // type registered there; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onIconOneChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onIconTwoChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onIconThreeChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 4 :
                return onIconFourChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 5 :
                return onIconFiveChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 6 :
                return onSubtitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onDetailChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onCumulateDataChanged((kt.beldario.activity.signin.presenter.WealSignCumulateViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> CumulateDataTitle, int fieldId) {
        // Example: set() on the title field reports fieldId 0, bit 0x1 is set, and on the next
        // pass only the 0x501 read and the title write run; other fieldIds are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onIconOneChanged(androidx.databinding.ObservableField<java.lang.Integer> CumulateDataIconOne, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onIconTwoChanged(androidx.databinding.ObservableField<java.lang.Integer> CumulateDataIconTwo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onIconThreeChanged(androidx.databinding.ObservableField<java.lang.Integer> CumulateDataIconThree, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onIconFourChanged(androidx.databinding.ObservableField<java.lang.Integer> CumulateDataIconFour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onIconFiveChanged(androidx.databinding.ObservableField<java.lang.Integer> CumulateDataIconFive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(androidx.databinding.ObservableField<java.lang.String> CumulateDataSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onDetailChanged(androidx.databinding.ObservableField<java.lang.String> CumulateDataDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onCumulateDataChanged(kt.beldario.activity.signin.presenter.WealSignCumulateViewModel CumulateData, int fieldId) {
        // A whole-object change on the model sets 0x100, the same bit setCumulateData sets, so
        // every field getter is called again in case the model now returns different field
        // objects.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int iconFiveAndroidx_databinding_ObservableFieldIntegerCumulateDataIconFiveGet = 0;
        int iconFourAndroidx_databinding_ObservableFieldIntegerCumulateDataIconFourGet = 0;
        int iconThreeAndroidx_databinding_ObservableFieldIntegerCumulateDataIconThreeGet = 0;
        java.lang.String titleGet = null;
        int iconOneAndroidx_databinding_ObservableFieldIntegerCumulateDataIconOneGet = 0;
        androidx.databinding.ObservableField<java.lang.String> cumulateDataTitle = null;
        int iconTwoAndroidx_databinding_ObservableFieldIntegerCumulateDataIconTwoGet = 0;
        androidx.databinding.ObservableField<java.lang.Integer> cumulateDataIconFive = null;
        androidx.databinding.ObservableField<java.lang.Integer> cumulateDataIconFour = null;
        java.lang.String subtitleGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> cumulateDataIconThree = null;
        androidx.databinding.ObservableField<java.lang.String> cumulateDataSubtitle = null;
        androidx.databinding.ObservableField<java.lang.Integer> cumulateDataIconTwo = null;
        java.lang.String detailGet = null;
        androidx.databinding.ObservableField<java.lang.String> cumulateDataDetail = null;
        androidx.databinding.ObservableField<java.lang.Integer> cumulateDataIconOne = null;
        java.lang.Integer cumulateDataIconOneGet = null;
        java.lang.Integer cumulateDataIconTwoGet = null;
        java.lang.Integer cumulateDataIconThreeGet = null;
        java.lang.Integer cumulateDataIconFourGet = null;
        java.lang.Integer cumulateDataIconFiveGet = null;

        synchronized(this) {
            // Copying then clearing under the lock keeps bits that callbacks set during this pass
            // for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every block below works from the same model reference.
        kt.beldario.activity.signin.presenter.WealSignCumulateViewModel cumulateData = this.cumulateData;
        // 0x5ff is bits 0 to 8 plus 0x400; when none is set all reads are skipped and the locals
        // keep their null or 0 defaults, which the write masks also skip.
        if ((dirtyFlags & 0x5ffL) != 0) {


            // Mask 0x501 joins the title bit 0x1, the model bit 0x100 and the invalidate bit
            // 0x400, so the title is re-read when its field fired or when the model or whole
            // binding changed.
            if ((dirtyFlags & 0x501L) != 0) {

                    // read cumulateData.title
                    cumulateDataTitle = (cumulateData != null) ? cumulateData.getSignInDays() : null;
                    // Registering even a null field unhooks the earlier title field from slot 0,
                    // so fields of a replaced model stop triggering rebinds.
                    updateRegistration(0, cumulateDataTitle);


                    // With a null model or field, titleGet stays null and the title view receives
                    // null text.
                    if (cumulateDataTitle != null) {
                        // read cumulateData.title.get()
                        titleGet = cumulateDataTitle.get();
                    }
            }
            if ((dirtyFlags & 0x502L) != 0) {

                    // read cumulateData.iconOne
                    cumulateDataIconOne = (cumulateData != null) ? cumulateData.getUnlockSplit1() : null;
                    updateRegistration(1, cumulateDataIconOne);


                    // If the field or its value is null, the Integer stays null and safeUnbox
                    // turns it into 0, so the icon adapter gets resource id 0 instead of the pass
                    // throwing.
                    if (cumulateDataIconOne != null) {
                        // read cumulateData.iconOne.get()
                        cumulateDataIconOneGet = cumulateDataIconOne.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(cumulateData.iconOne.get())
                    iconOneAndroidx_databinding_ObservableFieldIntegerCumulateDataIconOneGet = androidx.databinding.ViewDataBinding.safeUnbox(cumulateDataIconOneGet);
            }
            // The remaining icon blocks repeat this with bits 0x4, 0x8, 0x10, 0x20 and slots 2 to
            // 5; for example a change to iconThree sets 0x8, which matches only 0x508 here and
            // again at the iconThree write.
            if ((dirtyFlags & 0x504L) != 0) {

                    // read cumulateData.iconTwo
                    cumulateDataIconTwo = (cumulateData != null) ? cumulateData.getUnlockSplit2() : null;
                    updateRegistration(2, cumulateDataIconTwo);


                    if (cumulateDataIconTwo != null) {
                        // read cumulateData.iconTwo.get()
                        cumulateDataIconTwoGet = cumulateDataIconTwo.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(cumulateData.iconTwo.get())
                    iconTwoAndroidx_databinding_ObservableFieldIntegerCumulateDataIconTwoGet = androidx.databinding.ViewDataBinding.safeUnbox(cumulateDataIconTwoGet);
            }
            if ((dirtyFlags & 0x508L) != 0) {

                    // read cumulateData.iconThree
                    cumulateDataIconThree = (cumulateData != null) ? cumulateData.getUnlockSplit3() : null;
                    updateRegistration(3, cumulateDataIconThree);


                    if (cumulateDataIconThree != null) {
                        // read cumulateData.iconThree.get()
                        cumulateDataIconThreeGet = cumulateDataIconThree.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(cumulateData.iconThree.get())
                    iconThreeAndroidx_databinding_ObservableFieldIntegerCumulateDataIconThreeGet = androidx.databinding.ViewDataBinding.safeUnbox(cumulateDataIconThreeGet);
            }
            if ((dirtyFlags & 0x510L) != 0) {

                    // read cumulateData.iconFour
                    cumulateDataIconFour = (cumulateData != null) ? cumulateData.getUnlockSplit4() : null;
                    updateRegistration(4, cumulateDataIconFour);


                    if (cumulateDataIconFour != null) {
                        // read cumulateData.iconFour.get()
                        cumulateDataIconFourGet = cumulateDataIconFour.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(cumulateData.iconFour.get())
                    iconFourAndroidx_databinding_ObservableFieldIntegerCumulateDataIconFourGet = androidx.databinding.ViewDataBinding.safeUnbox(cumulateDataIconFourGet);
            }
            if ((dirtyFlags & 0x520L) != 0) {

                    // read cumulateData.iconFive
                    cumulateDataIconFive = (cumulateData != null) ? cumulateData.getUnlockSplit5() : null;
                    updateRegistration(5, cumulateDataIconFive);


                    if (cumulateDataIconFive != null) {
                        // read cumulateData.iconFive.get()
                        cumulateDataIconFiveGet = cumulateDataIconFive.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(cumulateData.iconFive.get())
                    iconFiveAndroidx_databinding_ObservableFieldIntegerCumulateDataIconFiveGet = androidx.databinding.ViewDataBinding.safeUnbox(cumulateDataIconFiveGet);
            }
            // Subtitle and detail follow the title pattern with bits 0x40 and 0x80 and slots 6 and
            // 7, keeping null text when the model or field is missing.
            if ((dirtyFlags & 0x540L) != 0) {

                    // read cumulateData.subtitle
                    cumulateDataSubtitle = (cumulateData != null) ? cumulateData.getPeopleText() : null;
                    updateRegistration(6, cumulateDataSubtitle);


                    if (cumulateDataSubtitle != null) {
                        // read cumulateData.subtitle.get()
                        subtitleGet = cumulateDataSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0x580L) != 0) {

                    // read cumulateData.detail
                    cumulateDataDetail = (cumulateData != null) ? cumulateData.getTipText() : null;
                    updateRegistration(7, cumulateDataDetail);


                    if (cumulateDataDetail != null) {
                        // read cumulateData.detail.get()
                        detailGet = cumulateDataDetail.get();
                    }
            }
        }
        // Only a full invalidation reloads the background; a new model or field change leaves it
        // as is.
        if ((dirtyFlags & 0x400L) != 0) {
            kt.base.mvvmbase.ImageBindingAdapters.setSrcRes(this.background, getDrawableFromResource(this.background, R.drawable.ic_weal_sign_cumulate_bg));
        }
        // Writes run after all reads and reuse the read masks, so each view is written only when
        // its value was refreshed; dirtyFlags of 0x8 writes iconThree alone.
        if ((dirtyFlags & 0x520L) != 0) {
            kt.base.mvvmbase.ImageBindingAdapters.setSrcResId(this.iconFive, iconFiveAndroidx_databinding_ObservableFieldIntegerCumulateDataIconFiveGet);
        }
        if ((dirtyFlags & 0x510L) != 0) {
            kt.base.mvvmbase.ImageBindingAdapters.setSrcResId(this.iconFour, iconFourAndroidx_databinding_ObservableFieldIntegerCumulateDataIconFourGet);
        }
        if ((dirtyFlags & 0x508L) != 0) {
            kt.base.mvvmbase.ImageBindingAdapters.setSrcResId(this.iconThree, iconThreeAndroidx_databinding_ObservableFieldIntegerCumulateDataIconThreeGet);
        }
        if ((dirtyFlags & 0x504L) != 0) {
            kt.base.mvvmbase.ImageBindingAdapters.setSrcResId(this.iconTwo, iconTwoAndroidx_databinding_ObservableFieldIntegerCumulateDataIconTwoGet);
        }
        if ((dirtyFlags & 0x502L) != 0) {
            kt.base.mvvmbase.ImageBindingAdapters.setSrcResId(this.iconOne, iconOneAndroidx_databinding_ObservableFieldIntegerCumulateDataIconOneGet);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            // TextViewBindingAdapter.setText compares with the current text and skips unchanged
            // values, so repeated passes leave the view and cursor untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleGet);
        }
        if ((dirtyFlags & 0x540L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleGet);
        }
        if ((dirtyFlags & 0x580L) != 0) {
            // The detail text goes to textTwo, the public slot 9 view, while title and subtitle go
            // to views private to this class.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTwo, detailGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping (the model holds title, iconOne-iconFive, subtitle and detail as signInDays,
       unlockSplit1-unlockSplit5, peopleText and tipText)
        flag 0 (0x1L): cumulateData.title
        flag 1 (0x2L): cumulateData.iconOne
        flag 2 (0x4L): cumulateData.iconTwo
        flag 3 (0x8L): cumulateData.iconThree
        flag 4 (0x10L): cumulateData.iconFour
        flag 5 (0x20L): cumulateData.iconFive
        flag 6 (0x40L): cumulateData.subtitle
        flag 7 (0x80L): cumulateData.detail
        flag 8 (0x100L): cumulateData
        flag 10 (0x400L): invalidateAll
    flag mapping end*/
}
