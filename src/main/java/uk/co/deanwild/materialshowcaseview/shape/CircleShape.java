package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A circle around the target, wide enough to hold its whole rectangle.
 */
public class CircleShape implements Shape {
    @Override
    public void draw(Canvas canvas, Paint paint, Rect target, int padding) {
        float radius = (float) Math.hypot(target.width(), target.height()) / 2 + padding;
        canvas.drawCircle(target.exactCenterX(), target.exactCenterY(), radius, paint);
    }
}
