/*
 * Shows tags as a wrapping row layout. setTags replaces the children with styled TextViews.
 * onMeasure and onLayout both walk the children with the same wrapping rule: start a new row when
 * a tag, not the first in its row, would pass the inner width. The measured size and the placed
 * positions therefore agree as long as the width is unchanged.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbemex.client.entity.Tag;

import java.util.List;

/**
 * Tags laid out left to right, wrapping to new rows; each tag is drawn as its Tag says (fill,
 * pressed fill, border, corner radius, text colour and size).
 */
public class TagGroup extends ViewGroup {
    /**
     * The same 8 dp gap is used between tags in a row and between rows.
     */
    private final int spacing;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTags(List<Tag> tags) {
        // Old tags are always removed first, so a null list leaves the group empty.
        removeAllViews();
        if (tags == null) return;
        for (Tag tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag.getText());
            view.setTextColor(tag.tagTextColor);
            // The size is applied only when it is positive; otherwise the TextView keeps its
            // default size.
            if (tag.tagTextSize > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
            view.setGravity(Gravity.CENTER);
            view.setPadding(dp(12), dp(4), dp(12), dp(4));
            StateListDrawable background = new StateListDrawable();
            // The pressed state must be added first, because StateListDrawable uses the first
            // matching entry and the empty state set matches every state.
            background.addState(new int[]{android.R.attr.state_pressed}, shape(tag, tag.layoutColorPress));
            background.addState(new int[]{}, shape(tag, tag.layoutColor));
            view.setBackground(background);
            addView(view);
        }
    }

    /**
     * The corner radius and border width are passed as given, in pixels. A border is drawn only
     * when its size is above 0, and it is at least 1 px thick, so 0.5 gives 1.
     */
    private GradientDrawable shape(Tag tag, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(tag.radius);
        if (tag.layoutBorderSize > 0) {
            shape.setStroke(Math.max(1, (int) tag.layoutBorderSize), tag.layoutBorderColor);
        }
        return shape;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured unspecified, so a tag wider than the row keeps its full width and
        // sits alone on its row, because the first tag in a row never wraps.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // For example, with an inner width of 300 and three 120 px tags: x becomes 128, then
            // 256. The third tag would end at 376, which is over 300, so it moves down by
            // rowHeight + 8.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // Subtracting spacing drops the gap after the last tag of the widest row.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // An exact width is kept as given; otherwise the width is the widest row plus padding. The
        // height is the rows' total, passed through resolveSize.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the real width between the bounds. Positions follow the same rule as onMeasure, and
        // each tag is placed at its measured size.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
