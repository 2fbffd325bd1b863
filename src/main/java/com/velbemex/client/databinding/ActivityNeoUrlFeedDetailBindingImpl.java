/*
 * Links the feed-detail layout to an UrlFeedDetailPresenter and turns taps on three images into
 * calls on that presenter. The constructor maps the view tree into an 11-slot array, stores the
 * views, creates three PositionClickListener objects with ids 1 to 3, then marks everything dirty.
 * The next executeBindings pass attaches those listeners. A later tap reaches onPositionClick,
 * which picks the presenter method from the listener id. Access to the dirty-flag bits is
 * synchronized on the binding: 0x4 means everything is invalid and 0x1 means the presenter
 * changed.
 */
package com.velbemex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velbemex.client.R;
import com.velbemex.client.listener2.PositionClickListener;

import kt.beldario.activity.feed.fragment.KtUrlFeedDetailFragment;
import kt.beldario.activity.feed.fragment.presenter.UrlFeedDetailPresenter;

public class ActivityNeoUrlFeedDetailBindingImpl extends ActivityNeoUrlFeedDetailBinding implements PositionClickListener.PositionCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These ids fill slots 5 to 10. The constructor also reads slots 0 to 4 (the root, two
        // images, backImage and contentLayout), so the highest slot read is 10.
        sViewsWithIds.put(R.id.include_attention, 5);
        sViewsWithIds.put(R.id.include_bottom, 6);
        sViewsWithIds.put(R.id.layout_top_header, 7);
        sViewsWithIds.put(R.id.line1, 8);
        sViewsWithIds.put(R.id.scrollView, 9);
        sViewsWithIds.put(R.id.webView, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final ImageView mboundView2;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;

    public ActivityNeoUrlFeedDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size mapBindings needs to hold slots 0 to 10; a smaller number would
        // leave the constructor reading past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityNeoUrlFeedDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, index 0, which setViewModel uses for the presenter.
        super(bindingComponent, root, 1
            , (View) bindings[5]
            , (View) bindings[6]
            , (LinearLayout) bindings[7]
            , (View) bindings[8]
            , (ImageView) bindings[3]
            , (ScrollView) bindings[9]
            , (LinearLayout) bindings[4]
            , (BridgeWebView) bindings[10]
            );
        // Clears the tags on the bound views and puts the binding tag on the root, so the binding
        // can later be looked up from the root view.
        this.backImage.setTag(null);
        this.contentLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 2);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback1 = new PositionClickListener(this, 1);
        // Runs last so that every view field is set before the first rebind attaches listeners to
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x4 replaces any pending bits, which loses nothing
                // because executeBindings acts on 0x4 alone.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still pending; this binding has no nested bindings to
            // ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the viewModel variable id and 1 the fragment id. Any other id returns false so the
        // caller knows the variable does not belong to this layout.
        if (2 == variableId) {
            setViewModel((UrlFeedDetailPresenter) variable);
        }
        else if (1 == variableId) {
            setFragment((KtUrlFeedDetailFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable UrlFeedDetailPresenter ViewModel) {
        // Moves the change-listener registration in slot 0 to the new presenter, dropping the old
        // one, so its changes arrive in onFieldChange. The method then sets bit 0x1, notifies
        // observers of property 2 and schedules a rebind.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable KtUrlFeedDetailFragment fragment) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot id is ignored.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((UrlFeedDetailPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(UrlFeedDetailPresenter ViewModel, int fieldId) {
        // Field id 0 is the data binding "all properties" id. Other property changes on the
        // presenter return false and cause no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets a bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only after invalidateAll. A presenter change (0x1) needs no work
        // here, because onPositionClick reads the current presenter at tap time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.backImage.setOnClickListener(mCallback3);
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void onPositionClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        UrlFeedDetailPresenter viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is the id given to the PositionClickListener that fired; an id outside 1 to 3
        // does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel.handleBack()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A tap before setViewModel, or after it was set to null, is dropped silently; the
                // same check guards all three cases.
                if (viewModelJavaLangObjectNull) {


                    viewModel.handleBack();
                }
                break;
            }
            case 2: {
                // viewModel.dismissFragment()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.dismissFragment();
                }
                break;
            }
            case 3: {
                // viewModel.openActions()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openActions();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
    flag mapping end*/
}
