/*
 * Finds a lesson card's cover frame, play icon, cover image, title and description in the source
 * view and stores them on the holder. unbind clears all five fields.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class LessonAdapter$LessonViewHolder_ViewBinding implements Unbinder {
    private LessonAdapter.LessonViewHolder target;

    public LessonAdapter$LessonViewHolder_ViewBinding(LessonAdapter.LessonViewHolder target, View source) {
        this.target = target;
        target.layout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field \'layout\'", FrameLayout.class);
        target.videoPlayIcon = Utils.findRequiredViewAsType(source, R.id.video_play_icon, "field \'videoPlayIcon\'", ImageView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.cover_image, "field \'image\'", ImageView.class);
        // The title view's id comes from the com.lzy.widget resource class rather than the app's
        // own R.
        target.title = Utils.findRequiredViewAsType(source, com.lzy.widget.R.id.title, "field \'title\'", TextView.class);
        // The description view is looked up by a literal resource id instead of through an R
        // constant.
        target.desc = Utils.findRequiredViewAsType(source, 2131886368, "field \'desc\'", TextView.class);
    }

    @Override
    public void unbind() {
        LessonAdapter.LessonViewHolder target = this.target;
        // target is nulled by the first unbind, so calling it again throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.layout = null;
            target.videoPlayIcon = null;
            target.image = null;
            target.title = null;
            target.desc = null;
        }
    }
}
