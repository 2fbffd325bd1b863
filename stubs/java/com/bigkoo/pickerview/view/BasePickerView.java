/*
 * Stand-in for Android-PickerView's base view (com.bigkoo.pickerview.view.BasePickerView): a dialog with
 * a title, the picker's wheels side by side (android.widget.NumberPicker) and a submit and a cancel
 * button. Submitting hands the picked values to the subclass.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class BasePickerView {

    protected final Context context;
    protected final LinearLayout wheels;
    private String title;
    private String submitText = "OK";
    private String cancelText = "Cancel";
    private boolean cancelable = true;
    private AlertDialog dialog;

    protected BasePickerView(Context context) {
        this.context = context;
        this.wheels = new LinearLayout(context);
        this.wheels.setOrientation(LinearLayout.HORIZONTAL);
    }

    void setTexts(String title, String submitText, String cancelText, boolean cancelable) {
        this.title = title;
        if (submitText != null) {
            this.submitText = submitText;
        }
        if (cancelText != null) {
            this.cancelText = cancelText;
        }
        this.cancelable = cancelable;
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** The user confirmed: the subclass reports the picked values. */
    protected abstract void onSubmit(View clickedView);

    /**
     * The picker appears here as an AlertDialog holding NumberPicker wheels. The library shows its
     * own wheel panel, which by default slides up at the bottom of the activity's window unless it
     * is set to dialog mode.
     */
    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(wheels)
                    .setCancelable(cancelable)
                    .setPositiveButton(submitText, (shown, which) -> onSubmit(dialog.getButton(which)))
                    .setNegativeButton(cancelText, null)
                    .create();
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
