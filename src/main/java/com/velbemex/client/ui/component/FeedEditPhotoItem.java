package com.velbemex.client.ui.component;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velbemex.client.R;

public class FeedEditPhotoItem extends RelativeLayout {

    @BindView(R.id.feed_edit_photo_delete)
    ImageView photoDelete;
    @BindView(R.id.feed_edit_photo)
    ImageView photo;
    @BindView(R.id.feed_edit_photo_move_up)
    ImageView photoMoveUp;
    @BindView(R.id.feed_edit_photo_move_down)
    ImageView photoMoveDown;
    @BindView(R.id.feed_edit_photo_desc)
    EditText photoDesc;
    /**
     * Typed as a plain View, so the layout may use any view for this id.
     */
    @BindView(R.id.feed_edit_cover_indic)
    View coverIndic;
    /**
     * Has no getter, so only code in this package can reach it.
     */
    @BindView(R.id.icon_video)
    ImageView mIconVideo;

    private int index;

    public View getCoverIndic() {
        return coverIndic;
    }

    public int getIndex() {
        return index;
    }

    public ImageView getPhoto() {
        return photo;
    }

    public ImageView getPhotoDelete() {
        return photoDelete;
    }

    /**
     * Exposes the EditText as a TextView, so callers need a cast to use EditText methods.
     */
    public TextView getPhotoDesc() {
        return photoDesc;
    }

    public ImageView getPhotoMoveDown() {
        return photoMoveDown;
    }

    public ImageView getPhotoMoveUp() {
        return photoMoveUp;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    protected FeedEditPhotoItem() {
        super(null);
    }
}
