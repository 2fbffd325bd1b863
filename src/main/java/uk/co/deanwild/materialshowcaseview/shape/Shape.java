package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The shape of the hole that a showcase cuts around its target.
 */
public interface Shape {
    /** Draws the shape around the target's bounds, widened by padding, with the paint. */
    void draw(Canvas canvas, Paint paint, Rect target, int padding);
}
