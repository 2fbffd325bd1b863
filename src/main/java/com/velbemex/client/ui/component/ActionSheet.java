/*
 * Builds and shows a bottom sheet of buttons in a Dialog. The Builder only collects settings;
 * show() passes them to the private constructor, which builds a vertical panel with one button per
 * title and a cancel button last, then shows the dialog. The flag cancelled starts true and is
 * cleared only by an item tap, so the one dismiss listener reports isCancel false after an item
 * and true after any other close. The listener's default methods pass each event on to its other
 * callback names.
 */
package com.velbemex.client.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of buttons at the bottom of the screen (or at the given gravity) with a cancel button
 * below them. Tapping a button reports its index to the listener and closes the sheet; cancel, back
 * and (when allowed) a touch outside close it as cancelled.
 */
public class ActionSheet {

    /**
     * The sheet reports onItemClick and onDismiss; the other names are the same events as some
     * listeners receive them, each forwarded by default.
     */
    public interface ActionSheetListener {
        /**
         * Calls onSheetItemClick and then onOtherButtonClick; a listener that overrides this
         * method gets neither of those calls unless it makes them itself.
         */
        default void onItemClick(ActionSheet actionSheet, int index) {
            onSheetItemClick(actionSheet, index);
            onOtherButtonClick(actionSheet, index);
        }

        /**
         * Likewise, overriding onDismiss stops the call to onSheetDismissed.
         */
        default void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            onSheetDismissed(actionSheet, isCancel);
        }

        default void onSheetItemClick(ActionSheet actionSheet, int position) {
        }

        default void onOtherButtonClick(ActionSheet actionSheet, int index) {
        }

        default void onSheetDismissed(ActionSheet actionSheet, boolean isCancel) {
        }
    }

    /**
     * fragmentManager is accepted for the callers' sake; the sheet is a dialog of the context.
     */
    public static Builder createBuilder(Context context, Object fragmentManager) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String cancelTitle = "取消";
        private String[] titles = new String[0];
        private boolean cancelableOnTouchOutside = true;
        private boolean cancelable = true;
        private int gravity = Gravity.BOTTOM;
        private ActionSheetListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder setCancelText(String title) {
            return setCancelButtonTitle(title);
        }

        public Builder setOtherButtonTitles(String... titles) {
            // A null title list becomes an empty array, so the constructor adds no item buttons
            // and the sheet shows only the cancel button.
            this.titles = titles == null ? new String[0] : titles;
            return this;
        }

        public Builder setItems(String... titles) {
            return setOtherButtonTitles(titles);
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setPosition(int gravity) {
            return setGravity(gravity);
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current settings, so a reused builder shows a
         * separate sheet every time, and all of them share the same listener.
         */
        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet(this);
            sheet.show();
            return sheet;
        }
    }

    private final Builder builder;
    private final Dialog dialog;
    private boolean cancelled = true;

    private ActionSheet(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(builder.cancelable);
        // Touch-outside cancelling needs both flags. For example, setCancelable(false) together
        // with setCancelableOnTouchOutside(true) still gives false here.
        dialog.setCanceledOnTouchOutside(builder.cancelable && builder.cancelableOnTouchOutside);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 8);
        panel.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < builder.titles.length; i++) {
            final int index = i;
            // The flag is cleared before dismiss so that the dismiss listener, which fires for
            // every close, reports this close as not cancelled.
            panel.addView(button(context, builder.titles[i], Color.parseColor("#333333"), v -> {
                cancelled = false;
                dialog.dismiss();
                if (builder.listener != null) builder.listener.onItemClick(this, index);
            }));
        }
        // The cancel button only dismisses and leaves cancelled true, the same as back or a touch
        // outside.
        View cancel = button(context, builder.cancelTitle, Color.parseColor("#999999"), v -> dialog.dismiss());
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = padding;
        panel.addView(cancel);
        dialog.setContentView(panel);
        // This listener also runs when code calls dismiss(); that close is reported as cancelled
        // unless an item was tapped first.
        dialog.setOnDismissListener(d -> {
            if (builder.listener != null) builder.listener.onDismiss(this, cancelled);
        });

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the panel padding and the 1 px gaps between the
            // white buttons show what lies behind, so the gaps act as dividers. The width is full
            // screen, and gravity defaults to BOTTOM.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(builder.gravity);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Creates a full-width, 48 dp white button. It gets LinearLayout.LayoutParams here, so the
     * constructor can cast the cancel button's params to add its top margin.
     */
    private static TextView button(Context context, String title, int color, View.OnClickListener listener) {
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(color);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.WHITE);
        text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
        ((LinearLayout.LayoutParams) text.getLayoutParams()).bottomMargin = 1;
        text.setOnClickListener(listener);
        return text;
    }

    /**
     * Converts dp to pixels and truncates the result. For example, 8 dp at density 2.75 is 22 px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void show() {
        dialog.show();
    }

    /**
     * Closing the sheet from code still reaches the dismiss listener, with isCancel true unless an
     * item was tapped.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
