/*
 * Connects MyCourseFragment's annotated fields to views in its inflated layout: the constructor
 * looks up each view by id and assigns it, and unbind clears the same fields. The constructor runs
 * on the UI thread before the fragment uses any of these fields. unbind works only once because it
 * clears target first.
 */
package com.velbemex.client.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.widget.TitleBar;

public class MyCourseFragment_ViewBinding implements Unbinder {
    private MyCourseFragment target;

    @UiThread
    public MyCourseFragment_ViewBinding(MyCourseFragment target, View source) {
        this.target = target;

        target.latestStudy = Utils.findRequiredView(source, R.id.latestStudy, "field 'latestStudy'");
        target.latestStudyLayout = Utils.findRequiredView(source, R.id.btn_right_checkpoint, "field 'latestStudyLayout'");
        target.lastStudyIcon = Utils.findRequiredViewAsType(source, R.id.lastStudyIcon, "field 'lastStudyIcon'", ImageView.class);
        target.courseTitle = Utils.findRequiredViewAsType(source, 2131297182, "field 'courseTitle'", TextView.class);
        target.mCourse_nothing = Utils.findRequiredView(source, R.id.course_nothing, "field 'mCourse_nothing'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131299519, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131299898, "field 'mSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, 2131300015, "field 'titleBar'", TitleBar.class);
        target.certificates = Utils.findRequiredView(source, R.id.certificates, "field 'certificates'");
        target.filterView = Utils.findRequiredView(source, R.id.mycourse_filter_layout, "field 'filterView'");
        target.txtFilterStudy = Utils.findRequiredViewAsType(source, R.id.txt_filter_latelystudy, "field 'txtFilterStudy'", TextView.class);
        target.txtFilterEdit = Utils.findRequiredViewAsType(source, R.id.txt_filter_edit, "field 'txtFilterEdit'", TextView.class);
        target.txtFilter = Utils.findRequiredViewAsType(source, R.id.txt_filter, "field 'txtFilter'", TextView.class);
        target.txtEmptyDesc = Utils.findRequiredViewAsType(source, 2131300205, "field 'txtEmptyDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCourseFragment target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the fragment's references to the destroyed view; any later
        // read of these fields in the fragment gets null.
        target.latestStudy = null;
        target.latestStudyLayout = null;
        target.lastStudyIcon = null;
        target.courseTitle = null;
        target.mCourse_nothing = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.titleBar = null;
        target.certificates = null;
        target.filterView = null;
        target.txtFilterStudy = null;
        target.txtFilterEdit = null;
        target.txtFilter = null;
        target.txtEmptyDesc = null;
    }
}
