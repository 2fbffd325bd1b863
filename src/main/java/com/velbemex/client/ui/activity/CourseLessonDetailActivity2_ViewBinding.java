/*
 * Binds CourseLessonDetailActivity2's sticky-header list from the layout into its list field and
 * clears it again in unbind, which can run only once.
 */
package com.velbemex.client.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CourseLessonDetailActivity2_ViewBinding implements Unbinder {
    private CourseLessonDetailActivity2 target;

    public CourseLessonDetailActivity2_ViewBinding(CourseLessonDetailActivity2 target, View source) {
        this.target = target;
        // The lookup throws if no view has this id or if the view is not a
        // StickyListHeadersListView; the quoted text names the field in that error.
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", StickyListHeadersListView.class);
    }

    @Override
    public void unbind() {
        CourseLessonDetailActivity2 target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.list = null;
        }
    }
}
