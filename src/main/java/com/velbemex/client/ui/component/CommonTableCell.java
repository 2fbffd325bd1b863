/*
 * Builds a settings row in code as a horizontal LinearLayout with three children: a title that
 * wraps its text, a hint that takes the remaining width, and a fixed-size picture. The XML
 * attributes text and hint are read once in the constructor. After that, setText and setHintText
 * change the two labels, and callers reach the picture through getRightImageView.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: the title on the left (android:text), a grey value or hint on the right
 * (android:hint) and a picture at the far right (the avatar row shows the avatar there).
 */
public class CommonTableCell extends LinearLayout {
    private final TextView titleView;
    private final TextView hintView;
    private final ImageView rightImageView;

    public CommonTableCell(Context context) {
        this(context, null);
    }

    public CommonTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Uses 15 dp side padding and no vertical padding; the minimum height of 50 dp keeps rows
        // even when the texts are short.
        int padding = dp(15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(dp(50));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        hintView = new TextView(context);
        hintView.setTextColor(Color.parseColor("#999999"));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        hintView.setSingleLine(true);
        // A width of 0 with weight 1 makes the hint fill the space between the title and the
        // picture. END gravity with a single line keeps it right-aligned and on one line next to
        // the picture.
        LayoutParams hintParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        hintParams.leftMargin = dp(10);
        addView(hintView, hintParams);

        rightImageView = new ImageView(context);
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The picture's 36 dp box and 8 dp margin take space even when no drawable is set, unless
        // a caller hides the view.
        LayoutParams imageParams = new LayoutParams(dp(36), dp(36));
        imageParams.leftMargin = dp(8);
        addView(rightImageView, imageParams);

        if (attrs != null) {
            // TypedArray indices follow this array's order: 0 is text and 1 is hint. An attribute
            // that is absent gives null, so that label stays empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            titleView.setText(a.getText(0));
            hintView.setText(a.getText(1));
            a.recycle();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setHintText(CharSequence text) {
        hintView.setText(text);
    }

    /**
     * Gives callers the picture view itself, so they set its image or visibility directly.
     */
    public ImageView getRightImageView() {
        return rightImageView;
    }
}
