/*
 * Builds a settings row with a title that takes the spare width and a platform Switch at the right
 * end. The title comes from the XML text attribute or from setText. The checked state and the
 * change listener are passed straight through to the switch.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A settings row with a title (android:text) and a switch.
 */
public class CommonTableSwitch extends LinearLayout {
    private final TextView titleView;
    private final Switch switchView;

    public CommonTableSwitch(Context context) {
        this(context, null);
    }

    public CommonTableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Uses 15 dp padding. The minimum height of padding × 10 / 3 is about 50 dp, computed from
        // the already truncated pixels: at density 2.75, 41 px gives 136 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(padding * 10 / 3);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The title has width 0 and weight 1, which pushes the switch to the right edge whatever
        // the title's length.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        switchView = new Switch(context);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            // Only text is requested, at index 0; if it is absent the title stays empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(a.getText(0));
            a.recycle();
        }
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    /**
     * The listener goes on the switch itself, so a setChecked call that changes the state from
     * code also triggers it.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
