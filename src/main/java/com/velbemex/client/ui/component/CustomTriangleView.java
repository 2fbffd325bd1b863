/*
 * Fills a right triangle that covers the lower-left half of the view, in the paint's colour (black
 * until setPaintColor is called). onDraw rebuilds the path at the current size on every draw, and
 * setPaintColor changes the colour and asks for a redraw.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

public class CustomTriangleView extends View {

    private Paint paint;
    private Path path;

    public CustomTriangleView(Context context) {
        this(context, null);
    }

    public CustomTriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //初始化画笔
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //初始化路径
        path = new Path();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // After reset the path starts at (0,0), so the corners are top-left, bottom-right and
        // bottom-left; on a 100x50 view that is (0,0), (100,50), (0,50).
        path.reset();
        //线条的端点
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }

    //设置画笔颜色
    public void setPaintColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();//重绘
    }
}
