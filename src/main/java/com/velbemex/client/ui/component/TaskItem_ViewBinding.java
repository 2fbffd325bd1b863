/*
 * Fills TaskItem's four view fields from the inflated layout for ButterKnife, and clears them
 * again in unbind.
 */
package com.velbemex.client.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class TaskItem_ViewBinding implements Unbinder {
    private TaskItem target;

    @UiThread
    public TaskItem_ViewBinding(TaskItem target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type, naming the field in
        // the error, so a mismatched layout fails at construction.
        target.coverImg = Utils.findRequiredViewAsType(source, R.id.item_task_coverImg, "field 'coverImg'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.item_task_name, "field 'name'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.item_task_desc, "field 'desc'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.item_task_status, "field 'status'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskItem target = this.target;
        // unbind may run only once; a later call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coverImg = null;
        target.name = null;
        target.desc = null;
        target.status = null;
    }
}
