/*
 * Connects ReportActivity's view fields and click methods to the inflated layout. The constructor
 * looks up each view under source by id, stores it in the activity's field or in a field of its
 * own, and attaches a DebouncingOnClickListener that forwards clicks to clickAdv, clickNotRelated,
 * submit, jumpToCopyRightReport or back. unbind reverses all of this and can succeed only once per
 * instance.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class ReportActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private ReportActivity target;

    /**
     * Kept only so unbind can detach the listeners set on these views.
     */
    private View advRowView;
    private View notRelatedRowView;
    private View submitView;
    private View copyrightView;
    private View backView;

    @UiThread
    public ReportActivity_ViewBinding(final ReportActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, naming the field and method in
        // the message; castView then requires a RelativeLayout. This one view serves as both the
        // advRow field and the clickAdv trigger.
        view = Utils.findRequiredView(source, R.id.activity_report_adv, "field 'advRow' and method 'clickAdv'");
        target.advRow = Utils.castView(view, R.id.activity_report_adv, "field 'advRow'", RelativeLayout.class);
        this.advRowView = view;
        // The debounced listener filters rapid repeat clicks before calling into the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAdv();
            }
        });

        view = Utils.findRequiredView(source, R.id.activity_report_no_related, "field 'notRelatedRow' and method 'clickNotRelated'");
        target.notRelatedRow = Utils.castView(view, R.id.activity_report_no_related, "field 'notRelatedRow'", RelativeLayout.class);
        this.notRelatedRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNotRelated();
            }
        });

        // These views have no click handler, so they are only looked up, type-checked and
        // assigned.
        target.advCheck = Utils.findRequiredViewAsType(source, R.id.activity_report_adv_checkbox, "field 'advCheck'", ImageView.class);
        target.notRelatedCheck = Utils.findRequiredViewAsType(source, R.id.activity_report_no_related_checkbox, "field 'notRelatedCheck'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'title'", TextView.class);

        view = Utils.findRequiredView(source, R.id.activity_report_submit, "method 'submit'");
        this.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });

        view = Utils.findRequiredView(source, R.id.activity_report_copyright, "method 'jumpToCopyRightReport'");
        this.copyrightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jumpToCopyRightReport();
            }
        });

        // Same raw id as the back annotation in ReportActivity; a missing view throws here just as
        // for named ids.
        view = Utils.findRequiredView(source, 2131299784, "method 'back'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target into a local lets the fields be cleared after this.target is nulled.
        ReportActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes a second unbind throw instead of
        // dereferencing nulled views.
        this.target = null;

        target.advRow = null;
        target.notRelatedRow = null;
        target.advCheck = null;
        target.notRelatedCheck = null;
        target.title = null;
        // Each listener is detached so the view stops referencing the activity before the view
        // reference itself is released.
        this.advRowView.setOnClickListener(null);
        this.advRowView = null;
        this.notRelatedRowView.setOnClickListener(null);
        this.notRelatedRowView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
        this.copyrightView.setOnClickListener(null);
        this.copyrightView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
