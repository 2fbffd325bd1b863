package uk.co.deanwild.materialshowcaseview.i;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A circle around the target, wide enough to hold its whole rectangle.
 */
public class a_2 implements d_2 {
    @Override
    public void a(Canvas canvas, Paint paint, Rect target, int padding) {
        float radius = (float) Math.hypot(target.width(), target.height()) / 2 + padding;
        canvas.drawCircle(target.exactCenterX(), target.exactCenterY(), radius, paint);
    }
}
