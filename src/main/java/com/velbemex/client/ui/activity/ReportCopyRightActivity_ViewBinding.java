/*
 * Binds the three EditText fields and the title of ReportCopyRightActivity to the layout, and
 * routes debounced clicks on the submit view and the raw-id back view to submit and back. unbind
 * clears those fields and listeners and throws if called a second time.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class ReportCopyRightActivity_ViewBinding implements Unbinder {

    private ReportCopyRightActivity target;

    private View submitView;
    private View backView;

    @UiThread
    public ReportCopyRightActivity_ViewBinding(final ReportCopyRightActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, so a layout
        // mismatch surfaces at bind time.
        target.reason = Utils.findRequiredViewAsType(source, R.id.activity_report_copyright_reason, "field 'reason'", EditText.class);
        target.originalUrl = Utils.findRequiredViewAsType(source, R.id.activity_report_copyright_original_url, "field 'originalUrl'", EditText.class);
        target.contact = Utils.findRequiredViewAsType(source, R.id.activity_report_copyright_contact, "field 'contact'", EditText.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'title'", TextView.class);

        view = Utils.findRequiredView(source, R.id.activity_report_copyright_submit, "method 'submit'");
        this.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });

        // The back view is found by the raw id also used in the activity's annotation.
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
        ReportCopyRightActivity target = this.target;
        // A null target means unbind already ran, so a second call fails fast.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.reason = null;
        target.originalUrl = null;
        target.contact = null;
        target.title = null;
        // Removing the listeners means the views no longer hold the activity after unbinding.
        this.submitView.setOnClickListener(null);
        this.submitView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
