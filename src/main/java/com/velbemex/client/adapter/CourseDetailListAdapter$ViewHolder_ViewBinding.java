/*
 * Wires the lesson-row, progress-header and certificate-footer views of
 * CourseDetailListAdapter.ViewHolder, then clears them on unbind. Every lookup is optional, so an
 * id missing from the inflated layout leaves its field null instead of throwing. That is what lets
 * one holder class serve all three layouts. ButterKnife.bind in the holder's constructor creates
 * this object, and unbind may run only once.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class CourseDetailListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CourseDetailListAdapter.ViewHolder target;

    @UiThread
    public CourseDetailListAdapter$ViewHolder_ViewBinding(CourseDetailListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.studyProgressDesc = Utils.findOptionalViewAsType(source, R.id.studyProgressDesc, "field 'studyProgressDesc'", TextView.class);
        target.studyProgress = Utils.findOptionalViewAsType(source, R.id.studyProgress, "field 'studyProgress'", ProgressBar.class);
        target.certificate = Utils.findOptionalViewAsType(source, R.id.certificate, "field 'certificate'", ImageView.class);
        // This lookup uses plain findViewById with the ConstraintLayout library's parent id, with
        // no type check, so a layout without that id yields null; durationImg and mLessonDivider
        // below are found the same way.
        target.mParent = source.findViewById(androidx.constraintlayout.widget.R.id.parent);
        target.mLessonCover = Utils.findOptionalViewAsType(source, R.id.lesson_cover, "field 'mLessonCover'", ImageView.class);
        target.mLessonTitle = Utils.findOptionalViewAsType(source, R.id.lesson_title, "field 'mLessonTitle'", TextView.class);
        target.durationImg = source.findViewById(R.id.durationImg);
        target.mLessonTime = Utils.findOptionalViewAsType(source, R.id.lesson_time, "field 'mLessonTime'", TextView.class);
        target.mLessonFreeTag = Utils.findOptionalViewAsType(source, R.id.lesson_free_tag, "field 'mLessonFreeTag'", TextView.class);
        target.mLessonLastStudyTag = Utils.findOptionalViewAsType(source, R.id.lesson_last_study_tag, "field 'mLessonLastStudyTag'", TextView.class);
        target.mLessonDivider = source.findViewById(R.id.lesson_divider);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseDetailListAdapter.ViewHolder target = this.target;
        // A second unbind call fails here, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the holder let go of its views after unbinding.
        target.studyProgressDesc = null;
        target.studyProgress = null;
        target.certificate = null;
        target.mParent = null;
        target.mLessonCover = null;
        target.mLessonTitle = null;
        target.durationImg = null;
        target.mLessonTime = null;
        target.mLessonFreeTag = null;
        target.mLessonLastStudyTag = null;
        target.mLessonDivider = null;
    }
}
