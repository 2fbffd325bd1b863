/*
 * A RelativeLayout kept square: its side is the width it is offered, and the final height ignores
 * the height spec.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }

    @Override
    protected void onMeasure(int i, int i1) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so a
        // width of EXACTLY 300 with a height of AT_MOST 800 measures children and the layout at
        // 300 by 300.
        setMeasuredDimension(RelativeLayout.getDefaultSize(0, i), RelativeLayout.getDefaultSize(0, i1));
        // use the measured width for both sides to keep the layout square
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        super.onMeasure(makeMeasureSpec, makeMeasureSpec);
    }

    public SquareRelativeLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }
}
