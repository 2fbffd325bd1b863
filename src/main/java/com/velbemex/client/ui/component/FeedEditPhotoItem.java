/*
 * One editable media entry in a feed editor. The constructor sizes it to full width, inflates its
 * layout and binds the delete, move, description, cover-indicator and video-icon views. Callers
 * reach these views through getters to wire up actions. index holds the position the caller set,
 * and setPhotoPath only decides whether the video icon shows, going by the MIME type guessed from
 * the file name.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;

import java.net.URLConnection;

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
    @BindView(R.id.feed_edit_cover_indic)
    View coverIndic;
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
     * Returns the bound EditText, typed as a TextView.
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

    /**
     * The item is laid out as wide as the container it goes into.
     */
    public FeedEditPhotoItem(Context context, int index, ViewGroup container) {
        super(context);
        this.index = index;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with attachToRoot true puts the layout inside this item before binding looks
        // up the views.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.component_feed_edit_photo, this, true));
    }

    /**
     * Marks the item with the video icon when the file is a video.
     */
    public void setPhotoPath(String photoPath) {
        // The type comes from the extension only: "a.jpg" gives image/jpeg and hides the icon. A
        // name with no known extension gives null, which also hides it; the null check stops
        // startsWith from failing on that case.
        String type = URLConnection.guessContentTypeFromName(photoPath);
        mIconVideo.setVisibility(type != null && type.startsWith("video") ? View.VISIBLE : View.GONE);
    }
}
