/*
 * Builds the binding of frag_evalute_teacher_comment by looking up each name in sViewIdNames as a
 * resource id, mapping the ids found to slots 1 to 8 and passing the eight views to the base
 * constructor. invalidateAll sets bit 0x4 and requests a rebind, and executeBindings only clears
 * the flags, so hasPendingBindings turns false after the first pass. No field is observed, and
 * setVariable routes BR.fragment and BR.viewModel to the two setters.
 */
package com.velbemex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * No expression of frag_evalute_teacher_comment reads the fragment or the view model, so the setters only keep them
 * and a binding pass writes no view.
 * The bound views are found by their ids' names, which the layout defines.
 */
public class TeacherCommentBindingImpl extends TeacherCommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /** Slot of each bound view, by its id's name; slot 0 is the root. */
    private static final String[] sViewIdNames = {"albumButton", "childButton", "evaluationLayout", "inputButton", "inputEdit", "mediaView", "publicToggle", "tagContainer"};
    private long mDirtyFlags = -1;

    private static SparseIntArray viewsWithIds(View root) {
        SparseIntArray ids = new SparseIntArray();
        for (int i = 0; i < sViewIdNames.length; i++) {
            // getIdentifier returns 0 for a name the package defines no id for. Such a name is
            // skipped, so its slot stays null and its view field receives null.
            int id = root.getResources().getIdentifier(sViewIdNames[i], "id", root.getContext().getPackageName());
            if (id != 0) {
                // Index i goes to slot i + 1 because slot 0 is the root; for example, inputEdit at
                // index 4 lands in slot 5, which the constructor casts to EditText.
                ids.put(id, i + 1);
            }
        }
        return ids;
    }

    public TeacherCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots hold the root plus the eight names of sViewIdNames.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, viewsWithIds(root)));
    }
    private TeacherCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (com.evtaza.jdkit_library.jdwidget.pictureselect.SelectMediaView) bindings[6]
            , (kt.widget.KtCustomNormalItemView) bindings[7]
            , (android.view.ViewGroup) bindings[8]
            );
        // Slot 0 may be null when mapBindings did not place the root there, hence the check before
        // its tag is cleared.
        if (bindings[0] != null) ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This bit only makes hasPendingBindings true until the next executeBindings.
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
        // Any other id returns false and leaves both variables unchanged.
        if (com.velbemex.client.BR.fragment == variableId) {
            setFragment((kt.beldario.fragment.evaluate.TeacherCommentFragment) variable);
        }
        else if (com.velbemex.client.BR.viewModel == variableId) {
            setViewModel((kt.beldario.fragment.evaluate.TeacherCommentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable kt.beldario.fragment.evaluate.TeacherCommentFragment Fragment) {
        this.mFragment = Fragment;
    }

    @Override
    public void setViewModel(@Nullable kt.beldario.fragment.evaluate.TeacherCommentViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields no observable is registered, so no field change can mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
