/*
 * Connects CoverPhotoPickViewHolder's photo and check box to their views and routes their events.
 * A debounced photo click calls clickImage, and a check box state change calls checkChange. Both
 * views are required, so ButterKnife throws if either id is missing from the inflated layout. The
 * two source views are kept so unbind can detach their listeners.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class CoverPhotoPickAdapter$CoverPhotoPickViewHolder_ViewBinding implements Unbinder {
    private CoverPhotoPickAdapter.CoverPhotoPickViewHolder target;
    private View photoView;
    private View checkBoxView;

    @UiThread
    public CoverPhotoPickAdapter$CoverPhotoPickViewHolder_ViewBinding(final CoverPhotoPickAdapter.CoverPhotoPickViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.photo_wall_item_photo, "field 'imageView' and method 'clickImage'");
        target.imageView = Utils.castView(view, R.id.photo_wall_item_photo, "field 'imageView'", ImageView.class);
        this.photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.photo_wall_item_cb, "field 'checkBox' and method 'checkChange'");
        target.checkBox = Utils.castView(view, R.id.photo_wall_item_cb, "field 'checkBox'", CheckBox.class);
        this.checkBoxView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.checkChange(p0, p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CoverPhotoPickAdapter.CoverPhotoPickViewHolder target = this.target;
        // Only one unbind is allowed, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.checkBox = null;

        // Removing both listeners stops later clicks and check changes from reaching the released
        // holder.
        photoView.setOnClickListener(null);
        photoView = null;
        ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
        checkBoxView = null;
    }
}
