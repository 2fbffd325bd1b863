/*
 * Stand-in for RingProgressBar (io.netopen.hotbitmapgg.library.view.RingProgressBar): a circular
 * progress view that draws a faint ring and, over it, an arc for progress out of max. The max comes
 * from the layout's "max" attribute (100 if absent) or setMax.
 */
package io.netopen.hotbitmapgg.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RingProgressBar extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("max".equals(attrs.getAttributeName(i))) {
                    mMax = attrs.getAttributeIntValue(i, mMax);
                }
            }
        }
        // Width and colours are fixed here and no percentage text is drawn, whereas the library
        // takes them from its attributes and shows the text by default.
        float width = 3 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(width);
        mRingPaint.setColor(0x33000000);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(width);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFFFFFFFF);
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max must not be negative");
        }
        mMax = max;
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    /** Sets the progress (kept within 0 and max) and redraws. */
    public synchronized void setProgress(int progress) {
        // Negative progress becomes 0 here, whereas the library throws IllegalArgumentException,
        // and no listener hears when progress reaches max.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mRingPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawOval(mOval, mRingPaint);
        if (mMax > 0) {
            canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mProgressPaint);
        }
    }
}
