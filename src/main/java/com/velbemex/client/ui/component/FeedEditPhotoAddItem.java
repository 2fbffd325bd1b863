/*
 * A row holding the add-photo image. The constructor inflates its layout into itself, and
 * ButterKnife fills photoAdd through the binder class. index records the slot the caller assigned.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;

public class FeedEditPhotoAddItem extends LinearLayout {

    @BindView(R.id.feed_edit_photo_add)
    ImageView photoAdd;

    private int index;

    public int getIndex() {
        return index;
    }

    public ImageView getPhotoAdd() {
        return photoAdd;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public FeedEditPhotoAddItem(Context context, int index) {
        super(context);
        this.index = index;
        // Inflation must attach the layout to this view before binding, or the photoAdd lookup
        // finds nothing.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.component_feed_edit_photo_add, this, true));
    }
}
