/*
 * A thumbnail tile for the feed editor. It inflates its layout, binds the image, cover indicator
 * and edit-cover container, and exposes them through getters. setImageUri shows an image from a
 * URI in the thumbnail.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;

public class FeedEditThumbItem extends RelativeLayout {

    @BindView(R.id.component_feed_edit_thumb_image)
    ImageView thumbView;
    @BindView(R.id.feed_edit_cover_indic)
    ImageView coverIndic;
    @BindView(R.id.feed_edit_photo_edit_cover)
    RelativeLayout photoEditCover;

    private Context context;

    public FeedEditThumbItem(Context context) {
        super(context);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ButterKnife.bind(this, inflater.inflate(R.layout.component_feed_edit_thumb, this,true));
    }

    public ImageView getCoverIndic() {
        return coverIndic;
    }

    public RelativeLayout getPhotoEditCover() {
        return photoEditCover;
    }

    public ImageView getThumbView() {
        return thumbView;
    }

    public void setImageUri(Uri url) {
        // ImageView.setImageURI reads and decodes the image on the UI thread, so a large file
        // delays drawing.
        thumbView.setImageURI(url);
    }
}
