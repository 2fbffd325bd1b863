/*
 * Draws a round selection mark. The constructor sets up a white ring, a red fill and a white tick,
 * with line widths scaled by screen density. setChecked stores the flag and calls invalidate.
 * onDraw draws the fill and the tick only when the mark is checked, and the ring in both states.
 */
package com.velbemex.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round selection mark on a picture: an empty white ring, or a filled circle with a tick when
 * checked.
 */
public class CheckView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // A stroke of 2 × density pixels is 2 dp, the same for the ring and the tick.
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.parseColor("#E94653"));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setColor(Color.WHITE);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by the stroke width so that the centred stroke stays inside the
        // view. For a 48 px view at density 2, the radius is 20 and the ring covers 18 to 22 px
        // from the centre.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (checked) {
            canvas.drawCircle(cx, cy, radius, fillPaint);
            tick.reset();
            // The tick points are fractions of the radius, so the tick scales with the view. At
            // radius 20 it runs from (cx−9, cy) down to (cx−2, cy+7) and up to (cx+10, cy−6).
            tick.moveTo(cx - radius * 0.45f, cy);
            tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tick.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            canvas.drawPath(tick, tickPaint);
        }
        // The ring is drawn last, so it stays on top of the fill's edge.
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }
}
