/*
 * Wires the course row holder's fields to views found by id in the inflated row, and clears them
 * on unbind. The constructor fails on the first id that is missing or whose view has the wrong
 * type, so the layout must supply every listed view. unbind succeeds only once.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyCourseAdapter.ViewHolder target;

    @UiThread
    public MyCourseAdapter$ViewHolder_ViewBinding(MyCourseAdapter.ViewHolder target, View source) {
        this.target = target;

        target.parent = Utils.findRequiredView(source, R.id.parent, "field 'parent'");
        target.course_cover = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.course_cover, "field 'course_cover'", ImageView.class);
        target.course_title = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.course_title, "field 'course_title'", TextView.class);
        target.course_uses = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.course_users, "field 'course_uses'", TextView.class);
        target.mProgressbar = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.progress_bar, "field 'mProgressbar'", ProgressBar.class);
        target.checkLayoutView = Utils.findRequiredView(source, com.velbemex.client.R.id.layout_check, "field 'checkLayoutView'");
        // findRequiredViewAsType both locates and type-checks the view, here the ImageView that
        // shows the selection mark.
        target.cbCheckView = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.image_check, "field 'cbCheckView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCourseAdapter.ViewHolder target = this.target;
        // Throws on a second call, since the first call nulls target before clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parent = null;
        target.course_cover = null;
        target.course_title = null;
        target.course_uses = null;
        target.mProgressbar = null;
        target.checkLayoutView = null;
        target.cbCheckView = null;
    }
}
