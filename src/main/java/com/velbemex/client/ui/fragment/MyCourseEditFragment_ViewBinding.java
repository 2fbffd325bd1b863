/*
 * Links the fragment's annotated view fields to views found by id in its inflated layout, and
 * nulls them again on unbind. Binding has to happen before the fragment uses those fields, and
 * unbind is allowed only once.
 */
package com.velbemex.client.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.widget.TitleBar;

public class MyCourseEditFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private MyCourseEditFragment fragment;

    @UiThread
    public MyCourseEditFragment_ViewBinding(MyCourseEditFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mCourse_nothing = Utils.findRequiredView(source, R.id.course_nothing, "field 'mCourse_nothing'");
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
        fragment.cancelEdit = Utils.findRequiredView(source, R.id.cancel_edit, "field 'cancelEdit'");
        fragment.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        fragment.txtLeft = Utils.findRequiredViewAsType(source, R.id.txt_bottombtn_cancel, "field 'txtLeft'", TextView.class);
        fragment.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_bottombtn_confirm, "field 'txtRight'", TextView.class);
        fragment.txtEmptyDesc = Utils.findRequiredViewAsType(source, R.id.txtEmptyDesc, "field 'txtEmptyDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCourseEditFragment target = fragment;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;
        // Clearing the fields stops the fragment from holding views after the bindings are
        // released.
        target.mCourse_nothing = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.cancelEdit = null;
        target.titleBar = null;
        target.txtLeft = null;
        target.txtRight = null;
        target.txtEmptyDesc = null;
    }
}
